/*
 * Serves two roles, chosen by classId. Ids 2 and 3 read the argument as a KeyEvent and return
 * whether it was consumed. Any other id reads it as a SettingsClickedItem, sends a track-selection
 * action through playerStateHandler and returns Unit. Ids 1 and 4 select audio tracks, and every
 * other non-key id selects subtitle tracks.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.media_ui.compose.MediaAction.SelectAudioTrack
import com.tordanor.media_ui.compose.MediaAction.SelectSubtitleTrack
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

// classId 2 and 3 handle key events, the other ids handle clicks on settings items.
class StbPlayerExternalSubClickLambda(
    private val playerStateHandler: StbPlayerStateHandler,
    private val classId: Int,
) : Function1<Any, Any> {

    fun invoke(item: SettingsClickedItem) {
        when (classId) {
            1, 4 -> {
                // A null track, or a uniqueIndex that is null or empty, selects null instead of
                // passing the item's track.
                if (item.track?.uniqueIndex.isNullOrEmpty()) {
                    playerStateHandler.doMediaAction(SelectAudioTrack(null))
                } else {
                    playerStateHandler.doMediaAction(SelectAudioTrack(item.track))
                }
            }
            else -> {
                if (item.track?.uniqueIndex.isNullOrEmpty()) {
                    playerStateHandler.doMediaAction(SelectSubtitleTrack(null))
                } else {
                    playerStateHandler.doMediaAction(SelectSubtitleTrack(item.track))
                }
            }
        }
    }

    /**
     * Only DirectionUp is acted on. On KeyDown the event goes to controlsHelper if it exists, and
     * false is returned. Any other event type for that key returns true. Every other key returns
     * false.
     */
    fun onKeyEvent(keyEvent: KeyEvent): Boolean {
        var isConsumed = false
        when (keyEvent.key) {
            Key.DirectionUp -> if (keyEvent.type == KeyEventType.KeyDown) {
                playerStateHandler.controlsHelper?.onKeyEvent(keyEvent)
                isConsumed = false
            } else {
                isConsumed = true
            }
            else -> {
            }
        }
        return isConsumed
    }

    override fun invoke(p1: Any): Any {
        return when (classId) {
            // The cast throws ClassCastException if the argument type does not match the role for
            // this classId.
            2, 3 -> onKeyEvent(p1 as KeyEvent)
            else -> {
                invoke(p1 as SettingsClickedItem)
                Unit
            }
        }
    }
}
