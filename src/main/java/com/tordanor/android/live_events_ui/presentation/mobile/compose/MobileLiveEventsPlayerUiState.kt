package com.tordanor.android.live_events_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.paging.PagingSource

/** The phone's live-event player: the event playing among the category's events. */
sealed class MobileLiveEventsPlayerUiState {
    data class Content(val selectedItem: LiveEvent?, val pagingSourceItems: PagingSource?) : MobileLiveEventsPlayerUiState()
}
