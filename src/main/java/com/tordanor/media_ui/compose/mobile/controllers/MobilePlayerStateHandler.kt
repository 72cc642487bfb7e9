/*
 * Turns the player's state into VideoState snapshots for the mobile seek bar. handleVideoState
 * reads playerState, builds a snapshot for that state and pushes it into the current
 * seekStateController. updateSeekStateController swaps that controller by stream type and gives
 * each new live or on-demand controller a callback into handleVideoState, so controller and
 * handler call each other. The controller is shared state: it starts as the empty controller and
 * is replaced only through updateSeekStateController, which disposes the old one first.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerLive
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

class MobilePlayerStateHandler(
    scope: CoroutineScope,
    player: ExoPlayerMedia3,
    updateState: KFunction<*>?,
    onMediaAction: Function1<*, Unit>,
    mediaEngine: MediaEngine,
    currentTordanorMediaObject: TordanorMediaObject?,
) : PlayerStateHandler(
    player,
    updateState,
    onMediaAction,
    scope,
    mediaEngine,
    currentTordanorMediaObject,
    true,
) {
    /**
     * Read once at construction. The cast requires mediaEngine to be a MediaEngineImpl; any other
     * implementation makes construction throw ClassCastException.
     */
    val isCastEnabledByPackage = (mediaEngine as MediaEngineImpl).mediaDb.dataSource.isCastEnabledByPackage()

    /**
     * Until updateSeekStateController picks another controller, every updateVideoState call goes
     * to this empty one.
     */
    override var seekStateController: MobileSeekStateController = SeekStateControllerEmpty(scope)

    override fun updateSeekStateController(type: StreamType?) {
        // Built on each call, but captured only when a new live or on-demand controller is
        // created. It re-runs handleVideoState on this handler.
        val updateState = { handleVideoState() }
        val scope = this.scope
        // A null type selects the empty controller, Live selects the live one, and every other
        // type selects on-demand. A new instance is created, and the current one disposed, only
        // when the current controller's class differs.
        if (type == null) {
            if (seekStateController !is SeekStateControllerEmpty) {
                // The old controller is disposed before its replacement is assigned, so a replaced
                // instance is always disposed.
                seekStateController.dispose()
                seekStateController = SeekStateControllerEmpty(scope)
            }
        } else if (type == StreamType.Live) {
            if (seekStateController !is SeekStateControllerLive) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerLive(scope, updateState)
            }
        } else {
            if (seekStateController !is SeekStateControllerOnDemand) {
                seekStateController.dispose()
                seekStateController = SeekStateControllerOnDemand(scope, updateState)
            }
        }
    }

    /**
     * Clears any error, then pushes a snapshot of mediaCondition. Remaining time is timeHasLeft
     * when a runtime duration is available. Otherwise it is duration minus position for Vod only
     * (600000 and 150000 give 450000) and null for other types. End time is null without a runtime
     * duration or a media info object.
     */
    fun formPlayingStoppedState(state: PlayerModel.PlayerState) {
        // The error is cleared before the snapshot is pushed, so the two never disagree for a
        // PLAYING or STOPPED update.
        _errorState.value = ErrorState.NoError

        // mediaCondition is read once, so every field below comes from the same object.
        val condition = mediaCondition
        val duration = condition.duration
        val currentPosition = condition.currentPosition
        // Playing is true only for PLAYING, so a STOPPED call pushes the same timing with playing
        // false. Seek availability is read from the media object at call time.
        seekStateController.updateVideoState(
            VideoState(
                duration,
                currentPosition,
                condition.offsetValue,
                (if (condition.isRuntimeDurationAvailable) condition.timeHasLeft else if (currentTordanorMediaObject.streamType == StreamType.Vod) (duration - currentPosition) else null),
                condition.isStableDuration,
                (state == PlayerModel.PlayerState.PLAYING),
                currentTordanorMediaObject.isSeekAvailableByDefault.value,
                condition.rewindDuration,
                state,
                (if (condition.isRuntimeDurationAvailable) currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.getRealTime() else null),
                condition.isLiveLikeOnDemand,
            ),
        )
    }

    /**
     * ERROR is matched by type, so any ERROR instance resets the controller to defaultVideoState
     * before the other states are checked.
     */
    override fun handleVideoState() {
        val state = playerState.value.playerState
        if (state is PlayerModel.PlayerState.ERROR) {
            seekStateController.updateVideoState(defaultVideoState)
        } else {
            // PLAYING and STOPPED share one builder and differ only in the state and playing flag
            // it records.
            if (state == PlayerModel.PlayerState.PLAYING) {
                formPlayingStoppedState(state)
            } else if (state == PlayerModel.PlayerState.STOPPED) {
                formPlayingStoppedState(state)
            } else if (state == PlayerModel.PlayerState.ENDED) {
                // At the end, position equals duration, for example 600000 and 600000. Offset,
                // remaining time and end time are null, and playing and seek are both false.
                val condition = mediaCondition
                seekStateController.updateVideoState(
                    VideoState(
                        condition.duration,
                        condition.duration,
                        null,
                        null,
                        condition.isStableDuration,
                        false,
                        false,
                        condition.rewindDuration,
                        state,
                        null,
                        condition.isLiveLikeOnDemand,
                    ),
                )
            } else if (state == PlayerModel.PlayerState.IDLE || state == PlayerModel.PlayerState.PREPARING) {
                // the video state is left unchanged while idle or preparing
            } else {
                // Any other state pushes a zeroed snapshot: duration, position and rewind are 0,
                // stable is true, and playing, seek and live-like are false. Only the state itself
                // is kept.
                seekStateController.updateVideoState(
                    VideoState(
                        0,
                        0,
                        null,
                        null,
                        true,
                        false,
                        false,
                        0,
                        state,
                        null,
                        false,
                    ),
                )
            }
        }
    }
}
