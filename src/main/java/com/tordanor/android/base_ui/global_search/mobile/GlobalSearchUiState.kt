/*
 * The three states a search screen shows: loading, nothing to show, or the rows of a paging
 * source.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class GlobalSearchUiState {
    object Loading : GlobalSearchUiState()

    /** Nothing searched yet, or nothing found. */
    object Empty : GlobalSearchUiState()

    data class Content(val source: RowsPagingSource) : GlobalSearchUiState()
}
