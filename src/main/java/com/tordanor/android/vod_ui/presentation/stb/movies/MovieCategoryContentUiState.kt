/*
 * The only UI state of an opened movie category: the paging source that its screens read the
 * movies from.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.paging.PagingSource

/** A movie category opened: its movies. */
sealed class MovieCategoryContentUiState {
    data class Content(val pagingSource: PagingSource) : MovieCategoryContentUiState()
}
