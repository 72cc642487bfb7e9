/*
 * Loads the channel pages of an open category as the grid asks for them. It first awaits page 0,
 * then publishes the grid's page parameters. After that it loops: it waits for a cell to report a
 * missing index, loads that page and publishes the parameters again. The loop ends when the
 * published grid content is no longer a Content.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Shows the grid once the first page of its channels came; then loads the page of each cell that
 * was composed before its page came, and shows the grid again with it.
 */
suspend fun mobileTvMainGridPageLoad(
    uiState: TvMainUiState.ContentGridType,
    mediaController: MediaController,
    onActionFunc: KFunction<Unit>,
    currentNavigationItems: NavigationItems,
    pageParams: MutableState<PageParams>,
) {
    val source = uiState.pagingSourceChannels
    // The first page is awaited before the first pageParams is built, so the grid opens with its
    // first page already there.
    source?.getPage(0)
    // The parameters are published even when the source is null, so the screen leaves its waiting
    // state in that case too.
    pageParams.value = formPageParamsState(uiState, mediaController, onActionFunc, currentNavigationItems, true)
    if (source == null) return
    while (true) {
        // pageParams.value is read again on every turn, so the loop always waits on the Content
        // that was published most recently; any other content, such as Empty, ends the load.
        val content = pageParams.value.gridContent as? TvGridContent.Content ?: return
        // This suspends until a cell sets neededIndex. For example, with pageSize 20, a missing
        // index of 45 gives 45 / 20 = 2, so page 2 is loaded.
        val index = content.neededIndex.filterNotNull().first()
        source.getPage(index / source.pageSize)
        // Republishing after each page lets the grid show the newly loaded items before the loop
        // waits for the next missing cell.
        pageParams.value = formPageParamsState(uiState, mediaController, onActionFunc, currentNavigationItems, true)
    }
}
