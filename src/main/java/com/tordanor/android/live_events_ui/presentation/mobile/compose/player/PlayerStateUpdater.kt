/*
 * Pushes a new content state into Compose mutable state and keeps the player's media item in step
 * with the selection. Call update() once for each new uiState. The hours and minutes strings are
 * only passed through to formMediaItemModel.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import android.content.Context

import androidx.compose.runtime.MutableState

import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.media_ui.compose.MediaItemModel

internal class PlayerStateUpdater(
    private val uiState: MobileLiveEventsPlayerUiState.Content,
    private val context: Context,
    private val hours: String,
    private val minutes: String,
    private val uiStateResult: MutableState<MobileLiveEventsPlayerUiState.Content>,
    private val playerMediaItemModel: MutableState<MediaItemModel>,
) {
    fun update() {
        // Assigned on every call, before the id check, so the published state follows uiState even
        // when the media item is kept.
        uiStateResult.value = uiState
        // Rebuild the media item only when nothing is selected or the selection changed
        if (uiState.selectedItem?.id != playerMediaItemModel.value.id) {
            // For example, if the selected id and the model id are both 5, the existing model is
            // kept; a selection change to id 6 builds a new one.
            playerMediaItemModel.value = uiState.formMediaItemModel(context, hours, minutes)
        }
    }


}
