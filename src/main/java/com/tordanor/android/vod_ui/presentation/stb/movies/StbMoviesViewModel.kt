/*
 * Builds the TV box's movie states. generateUiState seeds Content's selectedItem from
 * useCase.masterBrain.openedItem. selectItem later replaces that selection inside the current
 * Content through copy, and leaves Loading and Empty untouched.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbSectionViewModel
import com.tordanor.android.vod_core.movies.MoviesUseCase

/** The TV box's movies section; the movie the brain opened into it, or the one picked in it, is its selected item. */
class StbMoviesViewModel(
    val useCase: MoviesUseCase
) : StbSectionViewModel<MovieMainUiState>(useCase, MovieMainUiState.Loading) {

    /**
     * The as? cast keeps only a Movie. An opened item of any other type, or no opened item, gives
     * no selection, so the rows show.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) MovieMainUiState.Empty else MovieMainUiState.Content(source, selectedItem = useCase.masterBrain.openedItem.value as? Movie)

    /** Makes the picked movie (null: none) the selected item, which plays. */
    fun selectItem(item: Any?) {
        (uiState.value as? MovieMainUiState.Content)?.let { _uiState.value = it.copy(selectedItem = item as? Movie) }
    }
}
