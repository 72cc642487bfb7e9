/*
 * Wraps one ExoPlayer and turns its state into a PlayerModel published through a StateFlow. The
 * player listener republishes after every batch of player events, and updatePlayingParams
 * publishes as well, so reset and item changes show at once. Track lists name each track by its
 * group's position among all the player's track groups and its index in that group, and
 * selectTrack reads those names back to build an override.
 */
package com.tordanor.media_ui.players.exo_media3

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's player: media3's ExoPlayer, whose state it publishes as a [PlayerModel]. Use it on the
 * thread that made it (the main thread).
 */
class ExoPlayerMedia3(context: Context) {
    private val exoPlayer = ExoPlayer.Builder(context).build()
    private var playerItem: PlayerItemNew? = null
    /**
     * Mirrors the last isStop given to updatePlayingParams and is published as the model's reset
     * flag.
     */
    private var isReset = false
    private val _playerModel = MutableStateFlow(PlayerModel())
    /**
     * Holds the last published model; collectors see each new one.
     */
    val playerModel: StateFlow<PlayerModel> get() = _playerModel

    /** Position in the item, ms. */
    val currentPosition: Long get() = exoPlayer.currentPosition

    /** The item's duration in ms, 0 while unknown. */
    val duration: Long get() = exoPlayer.duration.takeIf { it != C.TIME_UNSET } ?: 0

    val isSeekable: Boolean get() = exoPlayer.isCurrentMediaItemSeekable

    /**
     * The quality playing: the video's height, or for a stream without video the audio's sample
     * rate in kHz; 0 until the player is ready to play.
     */
    val quality: Int
        get() = if (exoPlayer.playbackState != Player.STATE_READY) 0 else exoPlayer.videoFormat?.height ?: exoPlayer.audioFormat?.sampleRate?.div(1000) ?: 0

    /**
     * onEvents batches the player's changes, so one publish follows each batch.
     */
    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) = publish()
        })
    }

    /** [isStop] stops playback and drops the item; an [item] is then loaded. */
    fun updatePlayingParams(isStop: Boolean, item: PlayerItemNew?) {
        // Stopping clears the player's items and the kept item.
        if (isStop) {
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            playerItem = null
        }
        isReset = isStop
        if (item != null) {
            playerItem = item
            // setMediaItem replaces any item; prepare only starts loading, and whether playback
            // starts depends on the player's playWhenReady.
            exoPlayer.setMediaItem(MediaItem.fromUri(item.url))
            exoPlayer.prepare()
        }
        // The item and the reset flag are this class's own state, so they are published here
        // rather than left waiting for a player event.
        publish()
    }

    fun play() {
        // A stopped player keeps its item but must load it again.
        if (exoPlayer.playbackState == Player.STATE_IDLE) exoPlayer.prepare()
        exoPlayer.play()
    }

    fun pause() = exoPlayer.pause()

    fun stop() = exoPlayer.stop()

    fun seekTo(positionMs: Long) = exoPlayer.seekTo(positionMs)

    fun release() = exoPlayer.release()

    /** The language of the audio playing, null while none plays. */
    val selectedAudio: String? get() = selectedLanguage(C.TRACK_TYPE_AUDIO)

    /** The language of the subtitle showing, null while none shows. */
    val selectedSubtitle: String? get() = selectedLanguage(C.TRACK_TYPE_TEXT)

    /**
     * Takes the first selected group of the type, then the language of that group's first selected
     * track.
     */
    private fun selectedLanguage(type: Int): String? = exoPlayer.currentTracks.groups
        .firstOrNull { it.type == type && it.isSelected }
        ?.let { group -> (0 until group.length).firstOrNull(group::isTrackSelected)?.let { group.getTrackFormat(it).language } }

    /** Null plays the stream's default audio. */
    fun selectAudioTrack(track: Track?) = selectTrack(C.TRACK_TYPE_AUDIO, track, disableOnNull = false)

    /** Null turns subtitles off. */
    fun selectSubtitleTrack(track: Track?) = selectTrack(C.TRACK_TYPE_TEXT, track, disableOnNull = true)

    private fun selectTrack(type: Int, track: Track?, disableOnNull: Boolean) {
        // Earlier overrides of the type are dropped, and the type is disabled only for subtitles
        // with a null track.
        val builder = exoPlayer.trackSelectionParameters.buildUpon().clearOverridesOfType(type)
            .setTrackTypeDisabled(type, track == null && disableOnNull)
        // "1:0" gives group 1, track 0; a null track or index gives -1, which finds no group, so
        // only the cleared overrides and the disable flag apply.
        val (group, index) = track?.uniqueIndex?.split(":")?.map { it.toInt() } ?: listOf(-1, -1)
        exoPlayer.currentTracks.groups.getOrNull(group)?.let {
            builder.addOverride(TrackSelectionOverride(it.mediaTrackGroup, index))
        }
        exoPlayer.trackSelectionParameters = builder.build()
    }

    /** The tracks of one type in the stream, each named "group:track". */
    private fun tracks(type: Int): ListDto = ListDto(
        exoPlayer.currentTracks.groups.withIndex().filter { it.value.type == type }.flatMap { (group, tracks) ->
            (0 until tracks.length).map { Track("$group:$it", tracks.getTrackFormat(it).language) }
        }
    )

    private fun publish() {
        val error = exoPlayer.playerError
        val state = when {
            // Codes in DRM_ERRORS give DRM_ERROR and any other error gives ERROR; an error
            // outranks every playback state.
            error != null && error.errorCode in DRM_ERRORS -> PlayerModel.PlayerState.DRM_ERROR(error.errorCode, error.errorCodeName, false)
            error != null -> PlayerModel.PlayerState.ERROR(error.errorCode, error.errorCodeName)
            exoPlayer.playbackState == Player.STATE_BUFFERING -> PlayerModel.PlayerState.PREPARING
            // Ready with playWhenReady counts as playing; ready without it, as when paused, is
            // STOPPED.
            exoPlayer.playbackState == Player.STATE_READY && exoPlayer.playWhenReady -> PlayerModel.PlayerState.PLAYING
            exoPlayer.playbackState == Player.STATE_READY -> PlayerModel.PlayerState.STOPPED
            exoPlayer.playbackState == Player.STATE_ENDED -> PlayerModel.PlayerState.ENDED
            else -> PlayerModel.PlayerState.IDLE
        }
        // A new model each time, with all three track lists rebuilt from the current tracks.
        _playerModel.value = PlayerModel(
            playerState = state,
            subList = tracks(C.TRACK_TYPE_TEXT),
            audioList = tracks(C.TRACK_TYPE_AUDIO),
            videoList = tracks(C.TRACK_TYPE_VIDEO),
            playerItem = playerItem,
            isPlaying = exoPlayer.isPlaying,
            videoSize = exoPlayer.videoSize,
            isReset = isReset,
        )
    }

    private companion object {
        /**
         * Every code from ERROR_CODE_DRM_UNSPECIFIED up to ERROR_CODE_DRM_LICENSE_EXPIRED,
         * inclusive.
         */
        val DRM_ERRORS = PlaybackException.ERROR_CODE_DRM_UNSPECIFIED..PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED
    }
}
