/*
 * The TV-box counterpart of the mobile TV-shows view model. It extends the TV-box section base,
 * reuses the mobile package's TvShowMainUiState, and maps an empty rows source to Empty and any
 * other source to Content.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbSectionViewModel
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.TvShowMainUiState

class StbTvShowViewModel(
    val useCase: TvShowUseCase
) : StbSectionViewModel<TvShowMainUiState>(useCase, TvShowMainUiState.Loading) {

    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) TvShowMainUiState.Empty else TvShowMainUiState.Content(source)
}
