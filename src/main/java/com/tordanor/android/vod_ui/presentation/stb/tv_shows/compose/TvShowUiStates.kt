/*
 * Holds the UI states for an opened TV-show category, which is read through a paging source, and
 * for a show's details, whose seasons arrive as a finished list. The mobile screens read these
 * same states.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource

/** A TV-show category opened: its shows. */
sealed class TvShowCategoryContentUiState {
    data class Content(val pagingSource: PagingSource) : TvShowCategoryContentUiState()
}

/** A TV show's details: the show and its seasons. */
sealed class TvShowPreviewUiState {
    /**
     * seasons is a plain list, so the details screen draws every season without paging.
     */
    data class Content(val item: BaseNameEntity, val seasons: List<TvShowSeason>) : TvShowPreviewUiState()
}
