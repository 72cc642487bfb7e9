/*
 * Tracks a seek that the remote's rewind and fast-forward keys build up before it is applied. Each
 * key press cancels the pending auto-seek, moves userBarState on from its last value and schedules
 * a new auto-seek, while a key release seeks at once. updateVideoState replaces the video state
 * wholesale, and every key reads it anew. The three subclasses differ only in whether they have a
 * seek callback and in the on-demand flag.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The STB seek bar's state. Rewind and fast-forward keys move a user position ([userBarState])
 * by the rewind step, faster the longer the key is held; the position is sought ([onSeek]) when
 * the key is let go, or by [autoConsumeJob] once no key came for a while.
 */
abstract class StbSeekStateController(
    protected val scope: CoroutineScope,
    private val onSeek: ((Long) -> Unit)?,
    private val isOnDemand: Boolean,
) : SeekStateController {
    /**
     * The pending auto-seek; each key cancels and replaces it.
     */
    var autoConsumeJob: Job? = null
    /**
     * Non-null only while a seek is pending; the key release and the auto-seek both clear it.
     */
    var userBarState: StbBarState? = null
    private val _videoState = mutableStateOf(defaultVideoState)
    override val videoState: State<VideoState> get() = _videoState

    override fun updateVideoState(videoState: VideoState) {
        _videoState.value = videoState
    }

    open fun doRewind(event: KeyEvent) = move(event, RewindDirection.Left)

    open fun doFastForward(event: KeyEvent) = move(event, RewindDirection.Right)

    private fun move(event: KeyEvent, direction: RewindDirection) {
        // With no callback, as in StbSeekStateControllerEmpty, keys change nothing.
        val onSeek = onSeek ?: return
        val state = videoState.value
        autoConsumeJob?.cancel()
        // Held presses add up from the pending value, not from the playing position.
        val position = userBarState?.currentValue ?: state.currentPosition
        if (event.type == KeyEventType.KeyUp) {
            userBarState = null
            onSeek(position)
            return
        }
        // A repeatCount of 0 to 4 gives 1, 12 gives 1 + 12 / 5 = 3, and 35 or more is capped at 8.
        val speedFactor = minOf(1 + event.nativeKeyEvent.repeatCount / SPEED_STEP_REPEATS, MAX_SPEED)
        // With a 10000 ms step and speed 3, Left moves by -30000 ms.
        val step = state.rewindDuration * speedFactor * if (direction == RewindDirection.Left) -1 else 1
        // Clamped to 0..duration, so a duration of 0 pins the value at 0.
        val value = (position + step).coerceIn(0, state.duration)
        userBarState = StbBarState.Active(
            currentValue = value,
            isSeekEnable = state.isSeekEnable,
            rewindDuration = state.rewindDuration,
            barRange = 0f..state.duration.toFloat(),
            userBarState = null,
            speedFactor = speedFactor,
            progressPercent = if (state.duration > 0) value.toFloat() / state.duration else 0f,
            isOnDemand = isOnDemand,
            duration = state.duration,
            isLiveLikeOnDemand = state.isLiveLikeOnDemand,
            direction = direction,
            offset = (state.offset ?: 0).toFloat(),
        )
        // If no key comes for AUTO_CONSUME_MS, this coroutine in the given scope seeks at the
        // value built so far.
        autoConsumeJob = scope.launch {
            delay(AUTO_CONSUME_MS)
            userBarState = null
            onSeek(value)
        }
    }

    private companion object {
        const val SPEED_STEP_REPEATS = 5
        const val MAX_SPEED = 8
        const val AUTO_CONSUME_MS = 1500L
    }
}

/** While the stream type is not known: nothing to seek. */
class StbSeekStateControllerEmpty(scope: CoroutineScope) : StbSeekStateController(scope, null, false)

class StbSeekStateControllerLive(scope: CoroutineScope, onSeek: (Long) -> Unit) : StbSeekStateController(scope, onSeek, false)

class StbSeekStateControllerOnDemand(scope: CoroutineScope, onSeek: (Long) -> Unit) : StbSeekStateController(scope, onSeek, true)
