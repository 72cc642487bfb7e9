// Stand-in for the TrueID sign-in SDK (see README): an outside sign-in service, not rebuilt. Setting
// it up only keeps the activity; no sign-in is offered.
package com.trueid.login

import android.app.Activity
import java.lang.ref.WeakReference

object TrueIdLogin {
    @Volatile
    private var activity = WeakReference<Activity>(null)

    fun setup(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    /** No sign-in is offered: onFailure gets the reason at once. */
    fun signIn(onFailure: (String) -> Unit) {
        onFailure("TrueID sign-in is not available")
    }
}
