package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbSectionViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase

class StbMoviesViewModel(
    val useCase: MoviesUseCase
) : StbSectionViewModel<MovieMainUiState>(useCase, MovieMainUiState.Loading) {

    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) MovieMainUiState.Empty else MovieMainUiState.Content(source)
}
