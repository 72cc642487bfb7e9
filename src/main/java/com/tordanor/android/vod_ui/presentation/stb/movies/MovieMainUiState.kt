package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class MovieMainUiState {
    object Loading : MovieMainUiState()

    object Empty : MovieMainUiState()

    data class Content(val pagingSourceCategory: RowsPagingSource) : MovieMainUiState()
}
