/*
 * Builds the mobile player's bottom controls around one MobilePlayerStateHandler. The bar hands
 * its whole layout to `StbComponentsKt$dpadFocusable$1`. The seek text and the play/pause button
 * read the handler's seekStateController.videoState, and the button sends its MediaAction back
 * through the same handler's doMediaAction. State flows down from the seek controller, and actions
 * go back up through the handler.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.`StbComponentsKt$dpadFocusable$1`
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

// The mobile player's bottom bar. Compiled restart blocks call these with their composer and
// changed flags, which a plain call leaves out.

/** The player's bottom bar: its top controls (stacked or in a row) over the seek bar. */
@Composable
fun MobilePlayerBottomComponent(
    modifier: Modifier,
    stateHandler: MobilePlayerStateHandler,
    extendedStateController: StbPlayerExtendedStateController,
    visibilityState: VisibilityState,
    featureParams: PlayerButtonsFeatureParams,
    isVertical: Boolean = false,
    topContentFlag: Boolean = false,
    isMinimizeMode: Boolean = false,
    fourthFlag: Boolean = false,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) {
    // Passes isVertical, the handler, visibility state, extended controller, feature params and
    // the two flags in this positional order. It then invokes the result with the modifier,
    // currentComposer and changed flags of 0.
    `StbComponentsKt$dpadFocusable$1`(isVertical, stateHandler, visibilityState, extendedStateController, featureParams, topContentFlag, isMinimizeMode)
        .invoke(modifier, currentComposer, 0)
}

/** The position over the duration, in seconds. */
@Composable
fun MobilePlayerSeekBarComponent(handler: MobilePlayerStateHandler, modifier: Modifier, state: VisibilityState, composer: Composer? = null, changed: Int = 0) {
    val video = handler.seekStateController.videoState.value
    // Dividing by 1000 turns the stored milliseconds into seconds: a position of 65000 over a
    // duration of 3600000 reads as 65 of 3600 seconds.
    Text("${video.currentPosition / 1000} / ${video.duration / 1000} s", modifier)
}

/**
 * Shared by the vertical and horizontal top content. The label and the action both come from one
 * isPlaying read, so a tap sends Pause while playing and Play otherwise.
 */
@Composable
private fun PlayPauseButton(handler: MobilePlayerStateHandler) {
    // The click lambda captures this value, so the action it sends always matches the label drawn
    // in the same composition.
    val isPlaying = handler.seekStateController.videoState.value.isPlaying
    Button(onClick = { handler.doMediaAction(if (isPlaying) MediaAction.Pause else MediaAction.Play) }) {
        Text(if (isPlaying) "Pause" else "Play")
    }
}

/** The top controls stacked: play or pause. */
@Composable
fun MobilePlayerBottomComponentVerticalTopContent(handler: MobilePlayerStateHandler, state: VisibilityState, controller: StbPlayerExtendedStateController, params: PlayerButtonsFeatureParams, flag: Boolean, composer: Composer? = null, changed: Int = 0) =
    Column { PlayPauseButton(handler) }

/** The top controls in a row: play or pause. */
@Composable
fun MobilePlayerBottomComponentHorizontalTopContent(handler: MobilePlayerStateHandler, state: VisibilityState, controller: StbPlayerExtendedStateController, params: PlayerButtonsFeatureParams, flag: Boolean, composer: Composer? = null, changed: Int = 0) =
    Row { PlayPauseButton(handler) }
