/*
 * Builds the TV box's live events section from the view model's state and the item the shared
 * brain reports as opened. The player sits above the rows only when that item is a live event.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.live_events_ui.presentation.mobile.LiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel

/** The live events section of the TV box: its rows of events by name, under the event opened into it, if one was. */
@Composable
fun StbLiveEventsScreen(model: StbLiveEventsViewModel) {
    // An opened item that is not a live event, or no item at all, leaves the player out.
    val opened = model.useCase.masterBrain.openedItem.collectAsState().value as? LiveEvent
    when (val state = model.uiState.value) {
        LiveEventsMainUiState.Loading -> StbLoadingPlayerScreen()
        LiveEventsMainUiState.Empty -> StbNoContentDefault()
        is LiveEventsMainUiState.Content -> Column {
            // The player sends no actions or events of its own here: both open another item.
            opened?.let { StbLiveEventsPlayer(StbLiveEventsPlayerUiState.Content(it), model::openItem, model::openItem) }
            // The rows are drawn in every Content state, with or without the player.
            StbRowsContent(state.pagingSourceCategory, model::openItem)
        }
    }
}
