/*
 * Returns Firebase's Remote Config instance, fetched from Firebase on every read of the property.
 */
package com.tordanor.android.utils

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig

object FireBaseRemoteConfigUtil {
    val remoteConfig: FirebaseRemoteConfig
        get() = Firebase.remoteConfig
}
