/*
 * Thin wrappers over android.util.Log: d, i and e pass tag and message straight through.
 */
package com.tordanor.android.base_core.qa

import android.util.Log

object SPlog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
