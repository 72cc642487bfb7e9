/*
 * Draws the full STB controls as one focusable column: a position readout in seconds, a play or
 * pause button and, when a controller is given, a settings button. Key events reaching the column
 * go to the state handler, and everything reads the seek controller's video state once per
 * composition.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * The TV box player's full controls: the position over the duration, play or pause, and the
 * settings panel; the remote's keys go to the state handler while they have the focus.
 */
@Composable
fun StbPlayerObjectTvControlsFull(
    playerStateHandler: StbPlayerStateHandler?,
    mainFocusRequester: FocusRequester?,
    controlState: StbControlsState?,
    extendedStateController: StbPlayerExtendedStateController?,
    settingsRowFocus: FocusRequester?,
    onControlsAction: ((Any?) -> Unit)?,
    onSettingsFocus: ((Any?, Any?, Boolean) -> Unit)?,
    onControlsFocus: ((Boolean, Any?, Boolean) -> Unit)?,
    internalFeatureParams: InternalFeatureParams?,
) {
    // Without a handler nothing is drawn.
    val handler = playerStateHandler ?: return
    val state = handler.seekStateController.videoState.value
    // Uses the caller's requester if there is one, else a remembered one; onKeyEvent comes before
    // focusable, so the column's own key events reach the handler.
    Column(
        modifier = Modifier
            .focusRequester(mainFocusRequester ?: remember { FocusRequester() })
            .onKeyEvent { handler.onKeyEvent(it) }
            .focusable()
    ) {
        // Whole seconds, truncated: 65400 ms of 3600000 ms shows as 65 / 3600 s.
        Text("${state.currentPosition / 1000} / ${state.duration / 1000} s")
        Row {
            // Acts on the isPlaying read at composition, so the action matches the label.
            Button(onClick = { handler.doMediaAction(if (state.isPlaying) MediaAction.Pause else MediaAction.Play) }) {
                Text(if (state.isPlaying) "Pause" else "Play")
            }
            // Without a controller there is no settings button to focus.
            if (extendedStateController != null) {
                Button(
                    onClick = { extendedStateController.updateExtendedState(PlayerExtendedState.Settings) },
                    modifier = Modifier.focusRequester(settingsRowFocus ?: remember { FocusRequester() }),
                ) { Text("Settings") }
            }
        }
    }
}
