/*
 * Describes the main TV screen's states and derives them from the use case. uiStates combines five
 * flows, so any emission from sources, selection, state, channels or types rebuilds the state
 * through tvUiState. The state's type decides between the two layouts. Any type other than
 * DefaultType means a category is open and gives a grid state. Otherwise the rows source decides
 * between loading, empty and rows. Both the mobile and the TV-box view models collect this flow
 * into their own Compose state.
 */
package com.tordanor.android.tv_ui.presentation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.tv_core.TvUseCase
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * A shared supertype, so that one Compose State can hold either a main state or a list state.
 */
interface TvUiState

sealed class TvMainUiState : TvUiState {
    /**
     * The first value of both view models' state, and the state while the rows source is not a
     * RowsPagingSource.
     */
    object Loading : TvMainUiState()

    object Empty : TvMainUiState()

    /** The categories as rows of their channels, and the channel the user picked. */
    data class ContentRowType(
        val pagingSourceCategory: RowsPagingSource,
        val selectedChannel: ChannelItem?,
        val state: TvState = TvState(SourceDataType.DefaultType)
    ) : TvMainUiState()

    /** A category opened as a grid, before any of its channels came. */
    object LoadingGridType : TvMainUiState()

    /**
     * A category's channels as a grid under the categories; pagingSourceChannels may still be the
     * last category's, until the new one's come. filterGridHeight: the height of the categories
     * above the grid.
     */
    data class ContentGridType(
        val pagingSourceChannels: PagingSource?,
        val state: TvState,
        val selectedChannel: ChannelItem?,
        val categories: PersistentList<SourceDataType>,
        val filterGridHeight: Dp = 0.dp
    ) : TvMainUiState()
}

/** The TV section's UI state, from the use case's sources, selection, state, channels and types. */
fun TvUseCase.uiStates(): Flow<TvMainUiState> = combine(source, modelObjectState, state, channels, types, ::tvUiState)

/** All channels show as rows of their categories, a category's as a grid. */
private fun tvUiState(
    source: PagingSource?,
    selectedChannel: ChannelItem?,
    state: TvState,
    channels: PagingSource?,
    types: List<SourceDataType>
): TvMainUiState = when {
    // An open category wins over the rows whatever the rows source is. For example, with a
    // category type and channels still null, the result is LoadingGridType; once channels arrive,
    // it is ContentGridType, with types as the category row.
    state.type != SourceDataType.DefaultType ->
        if (channels == null) TvMainUiState.LoadingGridType
        else TvMainUiState.ContentGridType(channels, state, selectedChannel, types.toPersistentList())
    // A null source fails this test too, so it shows as Loading; below this line, source is
    // smart-cast to RowsPagingSource.
    source !is RowsPagingSource -> TvMainUiState.Loading
    // Empty is only decided once a rows source exists.
    source.isEmpty() -> TvMainUiState.Empty
    else -> TvMainUiState.ContentRowType(source, selectedChannel, state)
}

/** The TV list screen: a category's channels page by page, and the channel the user picked. */
sealed class TvListUiState : TvUiState {
    /**
     * StbTvList builds this from a ContentGridType's source, selection and TvState.
     */
    data class Content(
        val pagingSourceChannels: PagingSource,
        val selectedChannel: ChannelItem?,
        val state: TvState
    ) : TvListUiState()
}
