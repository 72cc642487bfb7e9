/*
 * Turns player media actions into live-events actions. Next and Prev ask getNewItemForSelect for a
 * neighbour in the paged items and request selecting it. Back requests back navigation, and every
 * other action is ignored. The handler reads the UI state fixed at construction, so it must be
 * rebuilt to see a newer selection.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.MediaAction

internal class MediaActionHandler(
    private val uiState: MobileLiveEventsPlayerUiState.Content,
    private val onActionFunc: (LiveEventsAction) -> Unit,
) : (MediaAction) -> Unit {

    override fun invoke(mediaAction: MediaAction) {
        val state = uiState
        if (mediaAction == MediaAction.Next) {
            val newItem = getNewItemForSelect(
                selectedItem = state.selectedItem,
                next = true,
                items = state.pagingSourceItems,
            )

            // Sends nothing when no item is returned or the returned item has the current
            // selection's id, so no redundant selection action is dispatched.
            if (newItem != null && newItem.id != state.selectedItem?.id) {
                onActionFunc(LiveEventsAction.SelectItemAction(newItem))
            }
        } else if (mediaAction == MediaAction.Prev) {
            val newItem = getNewItemForSelect(
                selectedItem = state.selectedItem,
                next = false,
                items = state.pagingSourceItems,
            )

            if (newItem != null && newItem.id != state.selectedItem?.id) {
                onActionFunc(LiveEventsAction.SelectItemAction(newItem))
            }
        } else if (mediaAction == MediaAction.Back) {
            // Back always sends OnBackAction with false, whatever the current selection is.
            onActionFunc(LiveEventsAction.OnBackAction(false))
        }
    }
}
