/*
 * Requests focus, and logs and drops the IllegalStateException that a requester not yet attached
 * throws.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.qa.SPlog

/** Asks for the focus through [requester]; one not attached to a showing item is logged and left. */
fun safeRequest(requester: FocusRequester) {
    try {
        requester.requestFocus()
    } catch (e: IllegalStateException) {
        // Only the message is logged.
        SPlog.e("Focus", "focus request failed: ${e.message}")
    }
}
