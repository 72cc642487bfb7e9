/*
 * Provides the mobile player's controls drawn over the video: a base clickable icon, a click
 * object that toggles between play and pause through the state handler, and a centred pair of seek
 * buttons. The seek pair reads the handler's seek state once per composition and draws nothing
 * when seeking is off. Each of its clicks works out its target from the player's position at the
 * moment of the click, not from the composed state.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.playgo.android.R
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/** An icon button over the video; a disabled one does not take clicks. */
@Composable
fun MobilePlayerBaseOnScreenButton(
    modifier: Modifier? = null,
    onClick: () -> Unit,
    iconRes: Int,
    isEnabled: Boolean = true,
    iconSize: Float = 0f,
    padding: Float = 0f,
    tint: Long = 0L,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) {
    // A null modifier becomes the empty Modifier before clickable is chained on, so the click area
    // is the icon's bounds plus whatever the caller's modifier adds.
    Icon(painterResource(iconRes), contentDescription = null, modifier = (modifier ?: Modifier).clickable(enabled = isEnabled, onClick = onClick))
}

/** The pause/play button's click: pauses while playing, plays while paused. */
class MobilePlayerPauseButtonClick(
    private val paused: Boolean,
    private val playerStateHandler: MobilePlayerStateHandler,
) : () -> Unit {
    /**
     * paused is fixed when the object is built, so a click follows the state at that time: built
     * with true, it sends Play even if playback has resumed since.
     */
    override fun invoke() = playerStateHandler.doMediaAction(if (paused) MediaAction.Play else MediaAction.Pause)
}

/**
 * The on-screen rewind buttons, at the box's centre: back and forward by the player's seek step,
 * for a stream that can be sought.
 */
@Composable
fun MobilePlayerOnScreenRewindButtons(
    boxScope: BoxWithConstraintsScope,
    playerStateHandler: MobilePlayerStateHandler,
    boxHeight: Dp,
    boxWidth: Dp,
    composer: Composer? = null,
    changed: Int = 0,
) {
    val videoState = playerStateHandler.seekStateController.videoState.value
    // Returning early emits nothing, so neither the Row nor its buttons take space when seeking is
    // disabled.
    if (!videoState.isSeekEnable) return
    // Both clicks use this step as captured, while the position is read from the player when each
    // click happens.
    val step = videoState.rewindDuration
    Row(modifier = with(boxScope) { Modifier.align(Alignment.Center) }) {
        // Back is clamped at zero: at position 4000 with a step of 10000 it seeks to 0, not to
        // -6000.
        MobilePlayerBaseOnScreenButton(
            onClick = { playerStateHandler.onSeek((playerStateHandler.player.currentPosition - step).coerceAtLeast(0)) },
            iconRes = R.drawable.ic_redesign_rewind_back,
        )
        // Forward has no upper clamp here, so a target past the duration goes to onSeek as it is.
        MobilePlayerBaseOnScreenButton(
            onClick = { playerStateHandler.onSeek(playerStateHandler.player.currentPosition + step) },
            iconRes = R.drawable.ic_redesign_rewind_forward,
        )
    }
}
