/*
 * Acts as a DisposableEffect body, so start runs when the effect enters the composition, and the
 * disposal runs when it leaves or its keys change.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController

/**
 * A vertical row's effect: the row's controller starts when the row comes, and when it leaves the
 * controller stops and the row's place inside the row is kept in minaIndex for its return.
 */
class StbRowsVerticalComponentControllerEffect(
    @Suppress("UNUSED_PARAMETER") classId: Int,
    private val controller: StbMainScreenVerticalComponentInternalController,
    private val minaIndex: MutableIntState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        controller.start()
        return scope.onDispose {
            controller.stop()
            // Copied after stop, once the auto-scroll job has been cancelled.
            minaIndex.intValue = controller.insideRowIndex
        }
    }
}
