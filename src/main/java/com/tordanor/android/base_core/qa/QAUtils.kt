/*
 * Logs recovered errors at error level under the tag "NonFatal", passing the throwable so Logcat
 * prints its stack trace.
 */
package com.tordanor.android.base_core.qa

import android.util.Log

class QAUtils {
    object CrashLoggerUtils {
        /** Reports an error the app recovered from. */
        fun sendNonFatalThrowable(throwable: Throwable) {
            Log.e("NonFatal", throwable.message, throwable)
        }
    }
}
