/*
 * Wraps the login library's setup, which is run with an Activity.
 */
package com.tordanor.android.base_ui.di

import android.app.Activity
import com.trueid.login.TrueIdLogin

class TrueIdLoginProvider {
    fun setupTrueIdSdk(activity: Activity) {
        TrueIdLogin.setup(activity)
    }
}
