/*
 * Keeps a single FirebaseAnalytics reference; @Volatile makes a newly set one visible to every
 * thread at once.
 */
package com.tordanor.android.base_core.utils.firebase

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsManager {
    @Volatile
    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun setFirebaseInstance(instance: FirebaseAnalytics) {
        firebaseAnalytics = instance
    }
}
