/*
 * Composes the TV list screen: the page indicator, the channel grid, the shimmer and the QCS
 * screen in one full-size box. It creates and remembers the objects these share, namely the
 * shimmer controller, the page indicator controller and the list screen state. That way the
 * indicator's page pick, the parent modifier's shimmer sync and the grid's focus all act on the
 * same objects. The first selection is worked out once from the initial channel list and seeds
 * both the scroll position and the list screen state. Key events left unconsumed inside the box go
 * to the QCS key handler.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.StbQCSScreenKeyHandler
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.StbTvPageIndicatorComponent
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.rememberPageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.StbTvListShimmer
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.rememberShimmerController
import kotlin.reflect.KFunction1

/**
 * index places the page indicator on that item's page. The grid's starting position comes from the
 * selected channel instead.
 */
@Composable
fun StbTvListScreenContent(
    onActionFunc: KFunction1<TvAction, Unit>,
    currentNavigation: NavigationItems,
    index: Int,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
    uiState: TvListUiState.Content,
) {
    // Both controllers are remembered without keys. The indicator's item count and page are
    // therefore fixed by the first composition's data.
    val shimmerController = rememberShimmerController()
    // Example: 45 channels with page size 20 and index 25 start on page 2 of 3.
    val pageIndicatorController = rememberPageIndicatorController(
        dataSetSize = uiState.pagingSourceChannels.dataList?.size ?: 0,
        uiState.pagingSourceChannels.pageSize,
        index
    )
    // Given to the indicator, which attaches it, and to the parent modifier's shimmer sync.
    val pageIndicatorRequester = remember { FocusRequester() }

    // Remembered without keys, so only the first composition's list is used. Later uiState changes
    // do not move the initial selection or index.
    val dataListRemember = remember {
        uiState.pagingSourceChannels.dataList
    }
    val selectedChannelId = remember {
        // The explicit selection wins, then the first item's id. With no list or an empty one, 0 is used.
        uiState.selectedChannel?.id ?: dataListRemember?.let {
            (it.firstOrNull() as BaseNameEntity?)?.id ?: 0
        } ?: 0
    }
    val initialIndex = remember {
        // This index seeds both the grid scroll position and the list screen state, so they start
        // aligned.
        dataListRemember?.indexOfFirst { (it as BaseNameEntity?)?.id == selectedChannelId } ?: 0
    }
    // The grid opens scrolled so that the selected channel's row is the first one visible.
    val listState = rememberLazyGridState(initialFirstVisibleItemIndex = initialIndex)
    val listScreenState = rememberedListScreenState(initialIndex)
    val focusManager = LocalFocusManager.current
    // Shared by the page indicator and QCS: focus leaves the grid and grid navigation is locked.
    val contentFocusAction: () -> Unit = remember {
        {
            // Focus is cleared before the lock, so no grid item keeps focus while navigation is
            // locked.
            focusManager.clearFocus()
            listScreenState.updateIsNavigationLocked(true, false)
        }
    }

    // The item must be a Pair, or the cast throws. Its Int second element goes to the play action.
    val onQCSSuccessAction: (Any?) -> Unit = remember {
        { item ->
            val tvItem = (item as Pair<*, Int>)
            onActionFunc.invoke(TvAction.OnChannelPlayFromCatchupChannels(tvItem.second, false))
        }
    }

    val qcsController = LocalQcsController.current
    // A new handler is created only when the controller instance changes.
    val onQcsKeyEvent = remember(qcsController) {
        StbQCSScreenKeyHandler(qcsController)
    }
    // The key handler sits on the outer box, so it only sees key events that the indicator and the
    // grid leave unconsumed.
    Box(
        modifier = Modifier
            .onKeyEvent(onQcsKeyEvent)
            .fillMaxSize()
            .stbTvListParentModifier(
                listState,
                shimmerController,
                pageIndicatorController,
                uiState.pagingSourceChannels.pageSize,
                listScreenState,
                pageIndicatorRequester
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Box children draw in order, so the shimmer covers the grid and the QCS screen sits above
        // everything.
        StbTvPageIndicatorComponent(
            pageIndicatorController,
            contentFocusAction,
            modifier = Modifier.align(Alignment.CenterEnd),
            onExternalKeyEvents,
            pageIndicatorRequester
        )
        // The grid gets the list state and list screen state that the initial index seeded. It
        // also gets the shimmer controller, whose state can stop it from taking focus.
        StbTvListVerticalGrid(
            pagingSourceChannels = uiState.pagingSourceChannels,
            selectedChannelId = selectedChannelId,
            onAction = onActionFunc,
            type = uiState.state.type,
            headerTitle = uiState.state.type.getTypeHeader(true),
            currentNavigation = currentNavigation,
            listState = listState,
            listScreenStateListener = listScreenState,
            shimmerController = shimmerController,
            onExternalKeyEvents = onExternalKeyEvents,
        )
        StbTvListShimmer(
            modifier = Modifier.align(Alignment.Center),
            shimmerController
        )
        // QCS gets the same focus action as the page indicator, plus the play callback above for a
        // selection.
        StbQCSScreen(
            onQcsFocusAction = contentFocusAction,
            onQcsSuccessSelect = onQCSSuccessAction
        )
    }
}
