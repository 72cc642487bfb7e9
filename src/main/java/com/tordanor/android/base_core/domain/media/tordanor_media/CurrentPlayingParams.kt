/*
 * Player state snapshots and the user's choices for each item; every snapshot field has a default,
 * so an update can name only the fields it knows.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

/** One state update of the player. Position and duration are in milliseconds. */
data class CurrentPlayingParams(
    val url: String? = null,
    val quality: Int = 0,
    val isPlaying: Boolean = false,
    val isPaused: Boolean = false,
    val isEnded: Boolean = false,
    val isOnStop: Boolean = false,
    val contentPosition: Long? = null,
    val contentDuration: Long? = null,
    val selectAudio: String? = null,
    val selectSubtitle: String? = null,
    val errorCode: String? = null
)

/** The user's choices for one media item; [playWhenReady] stays null until the user plays or pauses. */
class MediaObjectSelections(var playWhenReady: Boolean? = null) {
    /**
     * The user's choice wins, and with no choice yet the caller's default applies; for example,
     * null with a default of true gives true.
     */
    fun providePlayWhenReady(default: Boolean): Boolean = playWhenReady ?: default
}
