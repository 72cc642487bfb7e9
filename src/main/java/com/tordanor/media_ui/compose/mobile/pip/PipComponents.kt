/*
 * Wraps a PlayerStateHandler for picture-in-picture use and shows playback progress as a line of
 * text read from that handler's seek state.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

/** The player that plays in the picture-in-picture window. */
class PipPlayerHandler(val playerStateHandler: PlayerStateHandler)

/** The picture-in-picture seek bar: the position over the duration, in seconds. */
@Composable
fun PipPlayerSeekBarComponent(handler: PipPlayerHandler, modifier: Modifier, visibilityState: VisibilityState, composer: Composer? = null, changed: Int = 0) {
    val video = handler.playerStateHandler.seekStateController.videoState.value
    /**
     * Both values are divided by 1000, so with whole-number values the remainder is dropped: a
     * position of 65400 and a duration of 3600000 print as 65 / 3600 s.
     */
    Text("${video.currentPosition / 1000} / ${video.duration / 1000} s", modifier)
}
