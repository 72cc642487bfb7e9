/*
 * Describes the movies main screen as loading, empty or content. Content carries the rows source,
 * the feature state and an optional selected movie.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/** The category the movies show, all of them unless one is picked; extrasId the item to focus in it. */
data class MovieFeatureState(val type: SourceDataType = SourceDataType.DefaultType, val extrasId: Int? = null)

sealed class MovieMainUiState {
    object Loading : MovieMainUiState()

    object Empty : MovieMainUiState()

    /**
     * Because this is a data class, the TV-box view model can change just selectedItem through
     * copy.
     */
    data class Content(
        val pagingSourceCategory: RowsPagingSource,
        val state: MovieFeatureState = MovieFeatureState(),
        val selectedItem: BaseNameEntity? = null
    ) : MovieMainUiState()
}
