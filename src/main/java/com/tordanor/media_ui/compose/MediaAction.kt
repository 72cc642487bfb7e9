/*
 * Lists the player commands a screen can send. The player handler performs the playback and track
 * commands, then passes every action, including these, on to its listener.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.media.Track

/** What the user asks of the player; Next, Prev and Back are for the screen to carry out. */
sealed class MediaAction {
    data object Play : MediaAction()
    data object Pause : MediaAction()
    /**
     * It toggles on the player's current state: a model in PLAYING pauses, and any other state
     * plays.
     */
    data object PlayPause : MediaAction()
    data object Stop : MediaAction()
    data object Next : MediaAction()
    data object Prev : MediaAction()
    data object Back : MediaAction()

    /** Null plays the stream's default audio. */
    data class SelectAudioTrack(val track: Track?) : MediaAction()

    /** Null turns subtitles off. */
    data class SelectSubtitleTrack(val track: Track?) : MediaAction()
}
