/*
 * The three states of the TV-shows main screen, used by both the mobile and the TV-box view models
 * and screens.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class TvShowMainUiState {
    object Loading : TvShowMainUiState()

    object Empty : TvShowMainUiState()

    data class Content(val pagingSourceCategory: RowsPagingSource) : TvShowMainUiState()
}
