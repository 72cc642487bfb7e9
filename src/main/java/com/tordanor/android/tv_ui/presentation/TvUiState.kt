package com.tordanor.android.tv_ui.presentation

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

interface TvUiState

sealed class TvMainUiState : TvUiState {
    object Loading : TvMainUiState()

    object Empty : TvMainUiState()

    /** The categories as rows of their channels, and the channel the user picked. */
    data class ContentRowType(val pagingSourceCategory: RowsPagingSource, val selectedChannel: ChannelItem?) : TvMainUiState()
}
