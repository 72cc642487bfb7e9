// Stand-in for the MoEngage SDK's entry point (see README; not served): initialising makes the app's
// SDK instance, which keeps the user's identity and events. No MoEngage server is reached.
package com.moengage.core

import android.content.Context
import com.moengage.core.internal.SdkInstance
import com.moengage.core.internal.SdkInstanceManager

class MoEngage private constructor(private val context: Context, private val appId: String) {
    class Builder(private val context: Context, private val appId: String) {
        fun build() = MoEngage(context, appId)
    }

    /** Makes the SDK instance of this app id the default one; an existing one is kept. */
    @Synchronized
    fun initialise() {
        if (SdkInstanceManager.defaultInstance?.appId != appId) {
            SdkInstanceManager.defaultInstance = SdkInstance(context.applicationContext, appId)
        }
    }
}
