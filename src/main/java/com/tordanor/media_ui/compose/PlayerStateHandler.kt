/*
 * Bridges an ExoPlayerMedia3 player to a Compose screen and to the playing item's analytics.
 * Building the handler launches two coroutines on scope. The first applies the starting and
 * incoming items, then follows player.playerModel, refreshing playerState, lastParams, the error
 * state and the seek controller on every model and once a second while playing. The second only
 * waits to be cancelled, then reports the stop. User commands enter through doMediaAction.
 * mediaObject and lastParams are the state these paths share, and release or cancelling scope ends
 * the session.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.CurrentPlayingParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.getRealTime
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** What the player knows of the playing item, in ms. */
class MediaCondition(
    val duration: Long,
    val currentPosition: Long,
    /** How far playback is behind the live edge; null for on-demand. */
    val offsetValue: Long?,
    /** Whether the programme's end is known, as for a live channel with its guide. */
    val isRuntimeDurationAvailable: Boolean,
    /** The time to the programme's end, when known. */
    val timeHasLeft: Long?,
    val isStableDuration: Boolean,
    /** One seek step. */
    val rewindDuration: Long,
    /** A live stream that can be sought like an on-demand one. */
    val isLiveLikeOnDemand: Boolean,
)

/**
 * Joins one player to a screen: follows the player's model, keeps the error state, turns the
 * user's media actions into player calls and feeds the seek controller (through
 * [handleVideoState]) with the state each model change, and each second of play, brings.
 * [incomingExternalPlayerState], when given, returns a StateFlow of the item to play: each new
 * item is loaded, and played unless the user paused it. Without it the handler plays
 * [currentTordanorMediaObject], loading it at the first Play.
 */
abstract class PlayerStateHandler(
    val player: ExoPlayerMedia3,
    private val incomingExternalPlayerState: KFunction<*>?,
    onMediaAction: Function1<*, Unit>,
    val scope: CoroutineScope,
    val mediaEngine: MediaEngine,
    currentTordanorMediaObject: TordanorMediaObject?,
    val enableWatchingHistory: Boolean,
) {
    /** Told of each media action after the player got it; Next, Prev and Back are only told. */
    @Suppress("UNCHECKED_CAST")
    val onMediaAction = onMediaAction as (MediaAction) -> Unit

    /**
     * The current item. It is replaced only through onMediaObject, and stays null until the
     * constructor or the incoming flow supplies one.
     */
    private var mediaObject = currentTordanorMediaObject
    /**
     * It throws IllegalStateException while no item is set. Code inside this class reads
     * mediaObject with null checks instead, so only outside callers need an item in place first.
     */
    val currentTordanorMediaObject: TordanorMediaObject get() = checkNotNull(mediaObject) { "No media object" }

    /**
     * Protected so that subclasses can set it. Here only the ERROR and DRM_ERROR player states
     * write it.
     */
    protected val _errorState = mutableStateOf<ErrorState>(ErrorState.NoError)
    val errorState: State<ErrorState> get() = _errorState

    /**
     * Seeded from the player's current model, so the first read has a value before the collector
     * runs. After that, each model the collector receives overwrites it.
     */
    private val _playerState = mutableStateOf(player.playerModel.value)
    val playerState: State<PlayerModel> get() = _playerState

    /** The scope of the item's own jobs (access properties and the like); stopped when the item changes. */
    val environmentsScope = DefaultDomainScope()

    /** What the player last showed of the item (its position each second of play), for its stop. */
    private var lastParams = CurrentPlayingParams()

    /** Follows the player; started once the handler is built. */
    var videoStateJob: Job? = null

    abstract val seekStateController: SeekStateController

    /**
     * Built fresh from the player and the item on every read, so two reads can differ.
     */
    val mediaCondition: MediaCondition
        get() {
            // Only the Live stream type counts as live. A null item or a null stream type is
            // treated as on-demand.
            val isLive = mediaObject?.streamType == StreamType.Live
            // The programme end is looked up only for live items. On-demand items always get null
            // here, so their isRuntimeDurationAvailable is false and their timeHasLeft is null.
            val endTime = if (isLive) mediaObject?.provideMediaInfoObject()?.endTime else null
            val duration = player.duration
            val position = player.currentPosition
            // Example for a live item: duration 3,600,000 and position 3,540,000 give an
            // offsetValue of 60,000, meaning one minute behind the edge. An end time five minutes
            // from now gives a timeHasLeft of 300,000, and the value turns negative once the end
            // has passed. An on-demand item with duration 0 is not stable.
            return MediaCondition(
                duration = duration,
                currentPosition = position,
                offsetValue = if (isLive) duration - position else null,
                isRuntimeDurationAvailable = endTime != null,
                timeHasLeft = endTime?.let { it.getRealTime() - System.currentTimeMillis() },
                isStableDuration = !isLive && duration > 0,
                rewindDuration = REWIND_STEP_MS,
                isLiveLikeOnDemand = isLive && player.isSeekable,
            )
        }

    init {
        // Launched, so that it runs once the subclass is built.
        videoStateJob = scope.launch {
            // The constructor's item is applied without being loaded into the player. It is loaded
            // at the first Play, when the player holds no item.
            mediaObject?.let { onMediaObject(it, load = false) }
            // The incoming source must be a no-argument function that returns
            // StateFlow<TordanorMediaObject?>, or the cast throws inside this coroutine. Its
            // collection runs in a child coroutine because collecting a StateFlow never completes
            // and would keep the player-model loop below from starting. Null values are filtered
            // out, so a null never clears the current item.
            @Suppress("UNCHECKED_CAST")
            val incoming = (incomingExternalPlayerState as Function0<*>?)?.invoke() as StateFlow<TordanorMediaObject?>?
            incoming?.let { flow -> launch { flow.filterNotNull().collect { onMediaObject(it, load = true) } } }
            // collectLatest cancels the previous model's block when a new model arrives. That
            // cancellation is what ends the one-second loop below.
            player.playerModel.collectLatest { model ->
                _playerState.value = model
                // Refreshed on every model so that the stop report sent on cancellation carries
                // the latest known state.
                lastParams = playingParams(model)
                // The item's playing-events resolver, if there is one, receives every update with
                // an empty extras map and the item's user selections.
                mediaObject?.let { item -> item.playingEventsResolver?.updateCurrentPlayingParams(lastParams, emptyMap(), item.userSelections) }
                // Only the two error states write errorState. Every other state leaves the last
                // value in place.
                when (val state = model.playerState) {
                    is PlayerModel.PlayerState.ERROR -> _errorState.value = ErrorState.PlayerError(state.errorCode, state.errorHint)
                    is PlayerModel.PlayerState.DRM_ERROR -> _errorState.value = ErrorState.PlayerError(state.errorCode, state.errorHint)
                    else -> {}
                }
                // The seek controller is fed once for each model, even when nothing is playing, so
                // a pause or a seek shows at once.
                handleVideoState()
                // The model is fixed within this block, so this condition stays true until
                // collectLatest cancels the block. The loop only re-reads the player's position.
                // Example: ten seconds of steady play bring ten extra handleVideoState calls while
                // the model stays the same.
                while (model.playerState == PlayerModel.PlayerState.PLAYING) {
                    // delay is where cancellation takes effect, so a new model ends the loop
                    // during this wait.
                    delay(POSITION_UPDATE_MS)
                    lastParams = playingParams(model)
                    handleVideoState()
                }
            }
        }
        // The session released (its scope cancelled, as the item leaves): the player stopped for the
        // item, told at once, before a next item starts.
        scope.launch(Dispatchers.Unconfined) {
            try {
                // This coroutine does nothing but wait. Its finally block runs when scope is
                // cancelled, for example by release.
                awaitCancellation()
            } finally {
                // mediaObject is read at the moment of cancellation, so the stop goes to the item
                // current then, with lastParams from the latest model or polling tick.
                mediaObject?.let(::onStopped)
            }
        }
    }

    /** Ends the session as its box leaves: the player drops the item, and the handler's jobs stop. */
    fun release() {
        // Order of steps: the player is cleared first, then cancelling scope stops the collectors
        // and triggers the stop report, and last the item's environment jobs end.
        player.updatePlayingParams(true, null)
        scope.cancel()
        environmentsScope.onStop()
    }

    /** Tells the item's analytics of its stop, where the player last was. */
    private fun onStopped(item: TordanorMediaObject) =
        item.playingEventsResolver?.updateCurrentPlayingParams(lastParams.copy(isOnStop = true), emptyMap(), item.userSelections)

    /**
     * Applies a new item: it records the item, sets the seek controller for its stream type and
     * restarts the item's environment jobs. With load, it also puts the item into the player.
     */
    private fun onMediaObject(item: TordanorMediaObject, load: Boolean) {
        // Only the incoming flow passes load as true. A repeated delivery of the very same
        // instance, compared by identity, is ignored, so it neither restarts nor reloads playback.
        // If the flow's first value is the constructor's own object, it is skipped, and that
        // object stays unloaded until Play.
        if (load && item === mediaObject) return
        mediaObject = item
        updateSeekStateController(item.streamType)
        // The old jobs stop before the hook runs, so the previous item's jobs never overlap the
        // new item's.
        environmentsScope.onStop()
        onEnvironmentsChanged(environmentsScope, item)
        if (load) {
            player.updatePlayingParams(true, item.providePlayerItem())
            // Playback starts only if the item's user selections allow it. pause() clears
            // playWhenReady on the item, so a paused item is loaded without starting.
            if (item.userSelections.providePlayWhenReady(true)) player.play()
        }
    }

    /**
     * The single entry point for user commands: the player acts first, then onMediaAction hears of
     * every action.
     */
    fun doMediaAction(action: MediaAction) {
        when (action) {
            MediaAction.Play -> play()
            MediaAction.Pause -> pause()
            // Example: a model in PLAYING pauses, and any other state, such as ENDED or IDLE,
            // plays.
            MediaAction.PlayPause -> if (player.playerModel.value.playerState == PlayerModel.PlayerState.PLAYING) pause() else play()
            // Stop goes straight to the player and leaves the item's playWhenReady unchanged.
            MediaAction.Stop -> player.stop()
            is MediaAction.SelectAudioTrack -> player.selectAudioTrack(action.track)
            is MediaAction.SelectSubtitleTrack -> player.selectSubtitleTrack(action.track)
            else -> {}
        }
        // It runs after the when, so the listener sees the player already updated. Next, Prev and
        // Back reach only the listener.
        onMediaAction(action)
    }

    /**
     * Marks the item as wanting playback. If the player holds no item yet, as after the
     * constructor's unloaded item, it loads the item before playing.
     */
    private fun play() {
        mediaObject?.let {
            it.userSelections.playWhenReady = true
            if (player.playerModel.value.playerItem == null) player.updatePlayingParams(false, it.providePlayerItem())
        }
        player.play()
    }

    /**
     * The pause is stored in the item's user selections, which onMediaObject reads when the item
     * is loaded.
     */
    private fun pause() {
        mediaObject?.userSelections?.playWhenReady = false
        player.pause()
    }

    /** The player's update as the item's analytics read it. */
    private fun playingParams(model: PlayerModel) = CurrentPlayingParams(
        url = model.playerItem?.url,
        quality = player.quality,
        isPlaying = model.playerState == PlayerModel.PlayerState.PLAYING,
        isPaused = model.playerState == PlayerModel.PlayerState.STOPPED,
        isEnded = model.playerState == PlayerModel.PlayerState.ENDED,
        isOnStop = model.playerState == PlayerModel.PlayerState.IDLE,
        contentPosition = player.currentPosition,
        contentDuration = player.duration,
        selectAudio = player.selectedAudio,
        selectSubtitle = player.selectedSubtitle,
        errorCode = (model.playerState as? PlayerModel.PlayerState.ERROR)?.errorHint,
    )

    fun seekToStart() = player.seekTo(0)

    /**
     * The position in ms goes to the player as given. Nothing here clamps it to the duration.
     */
    fun onSeek(positionMs: Long) = player.seekTo(positionMs)

    /** Pushes the state the player is in to the seek controller. */
    abstract fun handleVideoState()

    /** Puts the seek controller for the stream type in place: null while it is not known. */
    abstract fun updateSeekStateController(type: StreamType?)

    /** A new item came: its own jobs run in [environmentsScope]. */
    open fun onEnvironmentsChanged(environmentsScope: DefaultDomainScope, tordanorMediaObject: TordanorMediaObject) {}

    private companion object {
        /**
         * While the player is playing, the position and the seek controller are refreshed once
         * every second.
         */
        const val POSITION_UPDATE_MS = 1000L
        /**
         * The 10-second seek step, reported as rewindDuration in every MediaCondition.
         */
        const val REWIND_STEP_MS = 10_000L
    }
}
