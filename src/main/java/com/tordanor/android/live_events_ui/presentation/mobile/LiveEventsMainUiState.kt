/*
 * The live events section's states: loading, empty, or content holding its rows' paging source.
 */
package com.tordanor.android.live_events_ui.presentation.mobile

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class LiveEventsMainUiState {
    object Loading : LiveEventsMainUiState()

    object Empty : LiveEventsMainUiState()

    data class Content(val pagingSourceCategory: RowsPagingSource) : LiveEventsMainUiState()
}
