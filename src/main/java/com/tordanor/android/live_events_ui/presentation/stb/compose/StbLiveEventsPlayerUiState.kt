/*
 * Plain holders of the live event for the TV box's player and its preview; the preview always has
 * one, while the player may not.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.live_events.LiveEvent

/** The TV box's live-event player: the event playing. */
sealed class StbLiveEventsPlayerUiState {
    data class Content(val selectedItem: LiveEvent?) : StbLiveEventsPlayerUiState()
}

/** The TV box's preview of a live event. */
sealed class StbLiveEventsPreviewUiState {
    data class Content(val item: LiveEvent) : StbLiveEventsPreviewUiState()
}
