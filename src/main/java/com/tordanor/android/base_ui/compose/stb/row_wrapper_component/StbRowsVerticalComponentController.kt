/*
 * Hands out one focus requester per row id, creating it on the first request and returning that
 * same one afterwards.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.ui.focus.FocusRequester

/** A screen's hold on its rows: one focus requester per row id, so the screen can move the focus to a row. */
class StbRowsVerticalComponentController {
    private val requesters = mutableMapOf<Int, FocusRequester>()

    fun requester(rowId: Int): FocusRequester = requesters.getOrPut(rowId) { FocusRequester() }
}
