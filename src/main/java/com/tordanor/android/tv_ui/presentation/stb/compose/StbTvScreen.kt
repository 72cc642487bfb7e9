/*
 * The TV box's TV section, built from the view model's states. The preview key handler sees keys
 * before the content, and the other key handler gets them after the content has not used them.
 * Under the content, the selected channel plays, and channel up or down moves to the next or
 * previous number. The quick channel switch shows everywhere except the list screen. rememberPages
 * loads every page of a source before showing any item.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbPlayerScreen
import com.tordanor.android.tv_ui.presentation.stb.compose.main.StbTvMainScreenGridTypeSkeleton
import com.tordanor.android.tv_ui.presentation.stb.compose.list.StbTvListScreenContent

/**
 * The TV box's TV section: the categories as rows of their channels (a category's name opens its
 * channels), or one category's channels. Digits pick a channel by its number, the TV key the recent
 * channel, Back leaves a category for the rows. The selected channel plays under them.
 */
@Composable
fun StbTvScreen(model: StbTvViewModel) {
    // Remembered and provided to every descendant through LocalQcsController, so the content, the
    // key handler and the quick channel switch share one controller.
    val qcsController = remember { StbQCSController() }
    val navBarController = LocalNavBarController.current
    // Remembered, so the same handler instance stays across recompositions.
    val topKeyHandler = remember { StbTvScreenTopKeyHandler(model::onAction) }
    // It gets the uiState State itself, not its value, so it reads the state current at the time
    // of each key press.
    val externalKeyHandler = remember { StbTvScreenExternalKeyHandler(qcsController, model::onAction, navBarController, model.uiState) }
    CompositionLocalProvider(LocalQcsController provides qcsController) {
        // onPreviewKeyEvent runs before the children; onKeyEvent only sees keys the children did
        // not consume.
        Column(Modifier.onPreviewKeyEvent(topKeyHandler).onKeyEvent(externalKeyHandler)) {
            // In the grid state, the list only shows once uiModel has a channels source. key(it)
            // drops the list's remembered state whenever that source changes; until a source
            // exists, the skeleton shows.
            when (val state = model.uiState.value) {
                is TvMainUiState.ContentRowType -> StbTvRows(model, state.pagingSourceCategory)
                // The last category's channels do not show while the new one's come.
                is TvMainUiState.ContentGridType -> model.uiModel.value?.channelsDataSource?.let { key(it) { StbTvList(model, state, it, externalKeyHandler) } } ?: StbTvMainScreenGridTypeSkeleton()
                // This label is fixed text and is not localised.
                TvMainUiState.Empty -> StbTextBody1Regular("No content", getAppColors(currentComposer).textAndIcons.primary)
                TvMainUiState.LoadingGridType -> StbTvMainScreenGridTypeSkeleton()
                else -> StbTextBody1Regular("Loading", getAppColors(currentComposer).textAndIcons.primary)
            }
            // The selected channel plays; channel up and down select the next and previous number.
            model.tvUseCase.modelObjectState.collectAsState().value?.let { channel ->
                StbPlayerScreen(channel) { action ->
                    val number = channel.channel.channelNumber
                    // Next asks for the number one above the playing channel, and Prev for the one
                    // below; for example, channel 7 gives 8 or 6. Each call also passes its own
                    // flag.
                    if (action == MediaAction.Next) model.onAction(TvAction.OnChannelPlayFromCatchupChannels(number + 1, true))
                    if (action == MediaAction.Prev) model.onAction(TvAction.OnChannelPlayFromCatchupChannels(number - 1, false))
                }
            }
            // The list screen shows its own.
            if (model.uiState.value !is TvMainUiState.ContentGridType) StbQCSScreen(onQcsFocusAction = {}, onQcsSuccessSelect = { item ->
                model.onAction(TvAction.OnChannelPlayFromCatchupChannels((item as Pair<*, Int>).second, false))
            })
        }
    }
}

/** Each row: its category's name, which opens the category, then its channels. */
@Composable
private fun StbTvRows(model: StbTvViewModel, source: PagingSource) {
    // All rows load before any of them shows, and a new source starts again from empty.
    val rows = rememberPages(source)
    rows.forEachIndexed { index, row ->
        val type = (source as? RowsPagingSource)?.dataProvider?.rows?.getOrNull(index)
        // Row i gets a header from the i-th type of the provider's rows, and only when the source
        // is a RowsPagingSource that has such a type.
        if (type != null) {
            // Activating the header opens that category as a grid.
            StbTextTitle2Bold(getTypeHeader(type, true), Modifier.dpadFocusable(onClick = { model.onAction(TvAction.SelectCategory(type)) }))
        }
        (row as? Content<*>)?.items.orEmpty().filterIsInstance<ChannelItem>().forEach { StbTvChannel(model, it) }
    }
}

/** The category's channels in the list screen, once they have all come; the selected one's page first. */
@Composable
private fun StbTvList(model: StbTvViewModel, state: TvMainUiState.ContentGridType, source: PagingSource, onKeyEvents: (KeyEvent) -> Boolean) {
    val channels = rememberPages(source)
    // This shows the skeleton until every item is there. For example, itemsCount 45 with pageSize
    // 20 needs all 3 pages. A null itemsCount counts as 0, so the list shows at once.
    if (channels.size < (source.itemsCount ?: 0)) return StbTvMainScreenGridTypeSkeleton()
    // If nothing is selected, or the selected channel is not in the list, the list starts at index
    // 0.
    val index = channels.indexOfFirst { (it as? ChannelItem)?.id == state.selectedChannel?.id }.coerceAtLeast(0)
    // The list is given the TV_LIST navigation item and the screen's key handler.
    StbTvListScreenContent(model::onAction, NavigationItems.TV_LIST, index, onKeyEvents, TvListUiState.Content(source, state.selectedChannel, state.state))
}

/**
 * One channel line in the rows, shown as its number and name; activating it sends OnChannelClick
 * without a navigation item.
 */
@Composable
private fun StbTvChannel(model: StbTvViewModel, channel: ChannelItem) {
    StbTextBody1Regular(
        "${channel.channel.channelNumber} ${channel.name.orEmpty()}", getAppColors(currentComposer).textAndIcons.primary,
        modifier = Modifier.dpadFocusable(onClick = { model.onAction(TvAction.OnChannelClick(channel)) })
    )
}

/** All the source's items, once its pages have come. */
@Composable
fun rememberPages(source: PagingSource): List<Any?> {
    // Keyed by the source, so another source starts from an empty list.
    val items = remember(source) { mutableStateOf<List<Any?>>(emptyList()) }
    LaunchedEffect(source) {
        // The count is itemsCount if present, otherwise the number of rows from the rows provider,
        // otherwise 0.
        val count = source.itemsCount ?: (source as? RowsPagingSource)?.dataProvider?.rows?.size ?: 0
        // This is a rounded-up division: count 45 with pageSize 20 gives (45 + 19) / 20 = 3 pages,
        // numbered 0 to 2. The divisor is at least 1. Pages are fetched one after another, and the
        // value is set only once all have come; a cancelled load sets nothing.
        items.value = (0 until (count + source.pageSize - 1) / maxOf(source.pageSize, 1)).flatMap { source.getPage(it) }
    }
    return items.value
}

