/*
 * Keeps the player's seek bar state and key handling on top of PlayerStateHandler.
 * handleVideoState reads the current player model, builds a VideoState from the inherited
 * mediaCondition and pushes it into seekStateController. updateSeekStateController picks an empty,
 * live or on-demand controller by stream type; until it runs, the controller is a
 * StbSeekStateControllerEmpty. onKeyEvent reads the current controller's VideoState to decide
 * whether seek, play, pause or stop keys act, and isSeekComponentFocusActive gates the arrow keys.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerStateHandler
import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateController
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerEmpty
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerLive
import com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers.StbSeekStateControllerOnDemand
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope

class StbPlayerStateHandler(
  scope: CoroutineScope,
  player: ExoPlayerMedia3,
  incomingExternalPlayerState: KFunction<Unit>?,
  onMediaAction: (MediaAction) -> Unit,
  mediaEngine: MediaEngine,
  setlplexMediaObject: TordanorMediaObject?,
  val controlsHelper: ControlsHelper?,
  enableWatchingHistory: Boolean
) : PlayerStateHandler(player, incomingExternalPlayerState, onMediaAction, scope, mediaEngine, setlplexMediaObject, enableWatchingHistory) {
  /**
   * Replaced only by updateSeekStateController. onKeyEvent and handleVideoState always use
   * whichever instance is current.
   */
  override var seekStateController: StbSeekStateController = StbSeekStateControllerEmpty(scope)
  /**
   * While false, onKeyEvent leaves the left and right arrow keys unconsumed.
   */
  var isSeekComponentFocusActive = false

  /**
   * Serves both PLAYING and STOPPED. It clears the error state and builds the VideoState from one
   * mediaCondition read, so all fields come from the same object; isPlaying is true only for
   * PLAYING.
   */
  fun formPlayingStoppedState(playerState: PlayerModel.PlayerState) {
    _errorState.value = ErrorState.NoError
    val mediaCondition = mediaCondition
    val duration = mediaCondition.duration
    val innerCurrentPosition = mediaCondition.currentPosition

    seekStateController.updateVideoState(
      VideoState(
        duration = duration,
        currentPosition = innerCurrentPosition,
        offset = mediaCondition.offsetValue,
        timeHasLeft = (if (mediaCondition.isRuntimeDurationAvailable) {
          mediaCondition.timeHasLeft
        } else if (currentTordanorMediaObject.streamType == StreamType.Vod) {
          // Without a runtime value, VOD derives the remaining time as duration minus position, so
          // 600000 and 150000 give 450000. Other stream types get null.
          duration - innerCurrentPosition
        } else {
          null
        }),
        isStableDuration = mediaCondition.isStableDuration,
        isPlaying = playerState == PlayerModel.PlayerState.PLAYING,
        isSeekEnable = currentTordanorMediaObject.isSeekAvailableByDefault.value,
        rewindDuration = mediaCondition.rewindDuration,
        playerState = playerState,
        realTime = if (mediaCondition.isRuntimeDurationAvailable) {
          // This is the media info end time converted by getRealTime. It is null when there is no
          // info object or no end time.
          currentTordanorMediaObject.provideMediaInfoObject()?.endTime?.let {
            it.getRealTime()
          }
        } else {
          null
        },
        isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand
      )
    )
  }

  /**
   * ERROR resets the controller to defaultVideoState. ENDED pins the position to the duration with
   * seeking off. IDLE and PREPARING leave the last state as it was. Any other state zeroes
   * everything.
   */
  override fun handleVideoState() {
    val playerStateRaw: PlayerModel = playerState.value

    // The local playerState shadows the inherited property of the same name from here on.
    val playerState = playerStateRaw.playerState
    // ERROR is matched by type rather than by equality, so any ERROR instance, whatever it
    // carries, triggers the reset.
    if (playerState is PlayerModel.PlayerState.ERROR) {
      seekStateController.updateVideoState(defaultVideoState)
    } else if (playerState == PlayerModel.PlayerState.PLAYING) {
      formPlayingStoppedState(playerState)
    } else if (playerState == PlayerModel.PlayerState.STOPPED) {
      formPlayingStoppedState(playerState)
    } else if (playerState == PlayerModel.PlayerState.ENDED) {
      val mediaCondition = mediaCondition
      seekStateController.updateVideoState(
        VideoState(
          duration = mediaCondition.duration,
          currentPosition = mediaCondition.duration,
          offset = null,
          timeHasLeft = null,
          isStableDuration = mediaCondition.isStableDuration,
          isPlaying = false,
          isSeekEnable = false,
          rewindDuration = mediaCondition.rewindDuration,
          playerState = playerState,
          realTime = null,
          isLiveLikeOnDemand = mediaCondition.isLiveLikeOnDemand
        )
      )
    } else if (playerState != PlayerModel.PlayerState.IDLE && playerState != PlayerModel.PlayerState.PREPARING) {
      seekStateController.updateVideoState(
        VideoState(
          duration = 0,
          currentPosition = 0,
          offset = null,
          timeHasLeft = null,
          isStableDuration = true,
          isPlaying = false,
          isSeekEnable = false,
          rewindDuration = 0,
          playerState = playerState,
          realTime = null,
          isLiveLikeOnDemand = false
        )
      )
    }
  }

  /**
   * Does nothing when controlsHelper is null. The helper gets a provider instead of the
   * properties, so provideItemAccessProperties runs only when the helper calls it.
   */
  override fun onEnvironmentsChanged(environmentsScope: DefaultDomainScope, tordanorMediaObject: TordanorMediaObject) {
    controlsHelper?.let {
      val accessPropertiesProvider = { tordanorMediaObject.provideItemAccessProperties() }

      it.updateItemAccessPropertiesState(accessPropertiesProvider, environmentsScope)
    }
  }

  @OptIn(ExperimentalComposeUiApi::class)
  fun onKeyEvent(event: KeyEvent): Boolean {
    return when (event.nativeKeyEvent.keyCode) {
      // Arrow keys seek only while the seek component has focus. Otherwise they return false, so
      // the event stays unconsumed for other handlers.
      Key.DirectionLeft.nativeKeyCode -> {
        if (isSeekComponentFocusActive) {
          // Seeking runs when isSeekEnable is true or offset is anything but 0L, null included.
          // When blocked, the key is still consumed.
          if (seekStateController.videoState.value.isSeekEnable || (!seekStateController.videoState.value.isSeekEnable && seekStateController.videoState.value.offset != 0L)) {
            seekStateController.doRewind(event)
            true
          } else {
            true
          }
        } else {
          false
        }
      }

      Key.DirectionRight.nativeKeyCode -> {
        if (isSeekComponentFocusActive) {
          if (seekStateController.videoState.value.isSeekEnable || (!seekStateController.videoState.value.isSeekEnable && seekStateController.videoState.value.offset != 0L)) {
            seekStateController.doFastForward(event)
            true
          } else {
            true
          }
        } else {
          false
        }
      }

      // Media rewind and fast-forward skip the focus check but use the same seek rule as the
      // arrows.
      Key.MediaRewind.nativeKeyCode -> {
        if (seekStateController.videoState.value.isSeekEnable || (!seekStateController.videoState.value.isSeekEnable && seekStateController.videoState.value.offset != 0L)) {
          seekStateController.doRewind(event)
          true
        } else {
          true
        }
      }

      Key.MediaFastForward.nativeKeyCode -> {
        if (seekStateController.videoState.value.isSeekEnable || (!seekStateController.videoState.value.isSeekEnable && seekStateController.videoState.value.offset != 0L)) {
          seekStateController.doFastForward(event)
          true
        } else {
          true
        }
      }

      Key.MediaStop.nativeKeyCode -> {
        if (event.type == KeyEventType.KeyDown) {
          // Stop and Pause act only while playing, and Play only while not playing, so a repeated
          // press sends no duplicate action.
          if (seekStateController.videoState.value.isPlaying) {
            doMediaAction(MediaAction.Stop)
          }
        }
        true
      }

      Key.MediaPause.nativeKeyCode -> {
        if (event.type == KeyEventType.KeyDown) {
          if (seekStateController.videoState.value.isPlaying) {
            // Logs the player's current position, as a string, before pausing.
            AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.MoenPauseEvent(this.player.currentPosition.toString()))
            doMediaAction(MediaAction.Pause)
          }
        }
        true
      }

      Key.MediaPlay.nativeKeyCode -> {
        if (event.type == KeyEventType.KeyDown) {
          if (!seekStateController.videoState.value.isPlaying) {
            doMediaAction(MediaAction.Play)
          }
        }
        true
      }

      Key.MediaNext.nativeKeyCode,
      Key.ChannelUp.nativeKeyCode -> {
        if (event.type == KeyEventType.KeyDown) {
          // Next and Prev go straight to onMediaAction rather than through doMediaAction. Prev
          // also logs a SkipEvent.
          onMediaAction.invoke(MediaAction.Next)
        }
        true
      }

      Key.MediaPrevious.nativeKeyCode,
      Key.ChannelDown.nativeKeyCode -> {
        if (event.type == KeyEventType.KeyDown) {
          AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.SkipEvent)
          onMediaAction.invoke(MediaAction.Prev)
        }
        true
      }

      Key.MediaPlayPause.nativeKeyCode -> {
        if (event.type == KeyEventType.KeyDown) {
          // PlayPause is sent whatever the playing flag says.
          doMediaAction(MediaAction.PlayPause)
        }
        true
      }
      else -> false
    }
  }

  /**
   * Maps null to an empty controller, Live to a live one, and every other type, Vod included, to
   * an on-demand one.
   */
  override fun updateSeekStateController(type: StreamType?) {
    // New live and on-demand controllers send seeks through this handler's onSeek. The empty
    // controller gets no seek callback.
    val onSeek: (Long) -> Unit = { instantValue -> this.onSeek(instantValue) }
    // Stop the current controller's auto-consume job and drop its user bar state
    seekStateController.autoConsumeJob?.cancel()
    seekStateController.userBarState = null
    // The reset above runs even when the controller is kept, so a call with an unchanged type
    // still stops its job and clears its user bar state.
    if (type == null) {
      // A controller is replaced only when its class differs. Live followed by Live keeps the same
      // instance, while Live followed by Vod builds an on-demand one.
      if (seekStateController !is StbSeekStateControllerEmpty) {
        seekStateController.autoConsumeJob?.cancel()
        seekStateController.userBarState = null
        seekStateController = StbSeekStateControllerEmpty(scope)
      }
    } else if (type == StreamType.Live) {
      if (seekStateController !is StbSeekStateControllerLive) {
        seekStateController.autoConsumeJob?.cancel()
        seekStateController.userBarState = null
        seekStateController = StbSeekStateControllerLive(scope, onSeek)
      }
    } else {
      if (seekStateController !is StbSeekStateControllerOnDemand) {
        seekStateController.autoConsumeJob?.cancel()
        seekStateController.userBarState = null
        seekStateController = StbSeekStateControllerOnDemand(scope, onSeek)
      }
    }
  }
}
