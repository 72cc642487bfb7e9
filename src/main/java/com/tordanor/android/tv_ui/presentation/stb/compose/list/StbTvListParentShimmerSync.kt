/*
 * Moves the shimmer overlay between two states based on whether the page indicator's result has
 * been consumed. While a result is pending, the shimmer turns on and focus moves to the page
 * indicator. Once the result is consumed, the list selects and scrolls to the start of the current
 * page, and then the shimmer hides. Each call makes at most one of these two moves.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.getStartPagePositionSubStyled
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerState
import kotlinx.coroutines.delay

internal suspend fun syncShimmerState(
    controller: ShimmerController,
    pageIndicatorRequester: FocusRequester,
    pageSize: Int,
    screenStateListener: StbBaseListScreenStateListener,
    listState: LazyGridState,
    state: PageIndicatorState,
) {
    // Any other combination leaves the state as it is, so repeated calls do nothing until the
    // consumed flag or the shimmer state changes.
    when {
        (!controller.shimmerState.value.isActive && !state.isResultConsumed) -> {
            // Writes through the mutable backing state; readers observe it through shimmerState.
            controller._shimmerState.value = ShimmerState(true)
            pageIndicatorRequester.requestFocus()
        }

        (controller.shimmerState.value.isActive && state.isResultConsumed) -> {
            val position = getStartPagePositionSubStyled(state.currentPage, pageSize)
            // The selection is updated before the scroll so the list lands on the item that is
            // already marked as selected.
            screenStateListener.updateSelected(position, null, null, false)
            listState.scrollToItem(position)
            // short pause before the shimmer is hidden
            delay(200)
            // The shimmer is hidden only after the suspending scroll has returned.
            controller._shimmerState.value = ShimmerState(false)
        }
    }
}
