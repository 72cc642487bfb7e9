/*
 * The mobile movies section's view model: the shared mobile section base is given the use case and
 * starts in Loading, generateUiState turns a rows source into the screen state, and onAction
 * routes the screen's events to the base's openItem.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileSectionViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MovieUiStateEvents
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState

class MobileMoviesViewModel(
    val useCase: MoviesUseCase
) : MobileSectionViewModel<MovieMainUiState>(useCase, MovieMainUiState.Loading) {

    /**
     * An empty source becomes Empty, so the screen shows the no-content box instead of blank rows.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) MovieMainUiState.Empty else MovieMainUiState.Content(source)

    fun onAction(event: MovieUiStateEvents) {
        // The when is over a sealed class, so each new event type needs its own branch here.
        when (event) {
            is MovieUiStateEvents.OnItemClick -> openItem(event.item)
        }
    }
}
