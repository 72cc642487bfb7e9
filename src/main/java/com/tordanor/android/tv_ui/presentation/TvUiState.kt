package com.tordanor.android.tv_ui.presentation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import kotlinx.collections.immutable.PersistentList

interface TvUiState

sealed class TvMainUiState : TvUiState {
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
