// Stand-in for AppsFlyer's optional licence-verification module (see README; not served), which the
// served AppsFlyer SDK links against: no licence check is passed, each ends in a failure.
package com.appsflyer.lvl

import android.content.Context

object AppsFlyerLVL {
    interface resultListener {
        fun onLvlResult(response: String, signature: String)

        fun onLvlFailure(error: Exception)
    }

    @JvmStatic
    fun checkLicense(nonce: Long, context: Context, listener: resultListener) {
        listener.onLvlFailure(IllegalStateException("no licence verification here"))
    }
}
