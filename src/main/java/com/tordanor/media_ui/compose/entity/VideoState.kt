/*
 * Carries what the seek bar shows, a default for when nothing is playing, and the player's error
 * state. The player handler starts at NoError and writes PlayerError from the player's ERROR and
 * DRM_ERROR states.
 */
package com.tordanor.media_ui.compose.entity

import com.tordanor.media_ui.players.exo_media3.PlayerModel

/**
 * What the seek bar shows: times in ms. [offset] is how far playback is behind a live edge,
 * [timeHasLeft] the time left, [realTime] the device time at which the programme ends.
 */
data class VideoState(
    val duration: Long,
    val currentPosition: Long,
    val offset: Long?,
    val timeHasLeft: Long?,
    val isStableDuration: Boolean,
    val isPlaying: Boolean,
    val isSeekEnable: Boolean,
    val rewindDuration: Long,
    val playerState: PlayerModel.PlayerState,
    val realTime: Long?,
    val isLiveLikeOnDemand: Boolean,
)

/** Nothing playing: no times, no seeking. */
val defaultVideoState = VideoState(
    duration = 0,
    currentPosition = 0,
    offset = null,
    timeHasLeft = null,
    isStableDuration = false,
    isPlaying = false,
    isSeekEnable = false,
    rewindDuration = 0,
    playerState = PlayerModel.PlayerState.IDLE,
    realTime = null,
    isLiveLikeOnDemand = false,
)

/**
 * The class is sealed, so screens that branch on the error must handle both NoError and
 * PlayerError. As a data class, PlayerError compares equal when its code and hint match.
 */
sealed class ErrorState {
    data object NoError : ErrorState()

    /** The player failed; the code and hint are media3's. */
    data class PlayerError(val errorCode: Int?, val errorHint: String?) : ErrorState()
}
