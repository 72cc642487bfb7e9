/*
 * Chains the rows controller's requester for rowId onto the given modifier, and returns that
 * modifier unchanged when no controller is present.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController

/**
 * A vertical row's modifier: under a rows controller the row takes the controller's focus requester
 * for its id.
 */
class StbRowsVerticalComponentRowModifierLambda(
    private val rowsController: StbRowsVerticalComponentController?,
    private val rowId: Int,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier =
        rowsController?.let { modifier.focusRequester(it.requester(rowId)) } ?: modifier
}
