/*
 * Draws the TV list as a four-column grid of channels and ties it to the page indicator. The grid
 * reads the selected index and the navigation lock from the list screen state, and the shimmer's
 * state, to decide whether it may take focus. It sends a channel click as an action. The parent
 * modifier watches the page indicator's state, lets the shimmer sync with it on every change, and
 * marks a picked page consumed afterwards.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import com.tordanor.android.tv_ui.presentation.stb.compose.rememberPages

/**
 * The category's name over its channels; the selected channel takes the focus unless the grid is
 * locked or the shimmer shows. ENTER on a channel picks it.
 */
@Composable
fun StbTvListVerticalGrid(
    pagingSourceChannels: PagingSource,
    selectedChannelId: Int,
    onAction: (TvAction) -> Unit,
    type: SourceDataType,
    headerTitle: String,
    currentNavigation: NavigationItems,
    listState: LazyGridState,
    listScreenStateListener: StbBaseListScreenStateListener,
    shimmerController: ShimmerController,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Its size and indexing drive both the grid's item count and the focus effect below.
    val channels = rememberPages(pagingSourceChannels)
    val selectedIndex = listScreenStateListener.selectedIndex.value
    // Focus may be taken only when navigation is not locked and no shimmer covers the list.
    // Picking a page in the indicator locks navigation through the screen's shared focus action.
    val canFocus = !listScreenStateListener.isNavigationLocked.value && !shimmerController.shimmerState.value.isActive
    // One requester, attached only to the item at the selected index.
    val requester = remember { FocusRequester() }
    Column {
        StbTextTitle2Bold(headerTitle)
        LazyVerticalGrid(GridCells.Fixed(GRID_COLUMNS), state = listState) {
            items(channels.size) { index ->
                val channel = channels[index] as? ChannelItem ?: return@items
                StbTextBody1Regular(
                    "${channel.channel.channelNumber} ${channel.name.orEmpty()}", getAppColors(currentComposer).textAndIcons.primary,
                    modifier = Modifier.let { if (index == selectedIndex) it.focusRequester(requester) else it }.dpadFocusable(onClick = {
                        onAction(TvAction.OnChannelClick(channel, navigationItems = currentNavigation, state = TvState(type)))
                    })
                )
            }
        }
    }
    // Re-runs whenever the selected index, the focus permission or the item count changes, so
    // focus returns to the selected channel once the shimmer ends or navigation unlocks.
    LaunchedEffect(selectedIndex, canFocus, channels.size) {
        // The bound check limits the request to an index the list actually has.
        if (canFocus && selectedIndex < channels.size) requester.requestFocus()
    }
}

/** The list's pages: a page picked shows the shimmer until the grid is at its start. */
fun Modifier.stbTvListParentModifier(
    listState: LazyGridState,
    shimmerController: ShimmerController,
    pageIndicatorController: PageIndicatorController,
    pageSize: Int,
    listScreenState: StbBaseListScreenStateListener,
    pageIndicatorRequester: FocusRequester,
): Modifier = composed {
    val state = pageIndicatorController.state.value
    // Keyed by the whole state, so picking a page restarts the effect. Consuming also changes the
    // state, so the effect runs once more with the consumed state and then does nothing further.
    LaunchedEffect(state) {
        syncShimmerState(shimmerController, pageIndicatorRequester, pageSize, listScreenState, listState, state)
        // The grid holds every page, so the page picked is at hand once the shimmer shows.
        if (!state.isResultConsumed) pageIndicatorController.consumeResult()
    }
    // The modifier adds no layout or drawing of its own. It only hosts the effect.
    this
}

/**
 * Channels per grid row.
 */
private const val GRID_COLUMNS = 4
