/*
 * Holds the player's selection and the events around it, and turns the selection into the media
 * item the player shows, with its start text.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import android.content.Context
import com.playgo.android.R
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.media_ui.compose.MediaItemModel

/** The live events' player: the selected event among the events it can move between. */
sealed class MobileLiveEventsPlayerUiState {
    data object Loading : MobileLiveEventsPlayerUiState()

    data class Content(val selectedItem: LiveEvent?, val pagingSourceItems: List<LiveEvent>) : MobileLiveEventsPlayerUiState() {
        /**
         * The player's item of the selected event; one that has not begun says when it starts, in
         * whole hours and minutes labelled [hours] and [minutes].
         */
        fun formMediaItemModel(context: Context, hours: String, minutes: String): MediaItemModel {
            val item = selectedItem
            // Seconds left to the start, kept only when positive. A start 5,400 s ahead gives 1
            // for the hours and 30 for the minutes, after the start prefix.
            val left = item?.startTime?.let { it - System.currentTimeMillis() / 1000 }?.takeIf { it > 0 }
            val startsIn = left?.let { "${context.getString(R.string.event_start_in)} ${it / 3600} $hours ${it % 3600 / 60} $minutes" }
            // With no selection, the item has no id, name or start text.
            return MediaItemModel(item?.id, item?.name, startsIn)
        }
    }
}
