/*
 * Exposes one player property; each implementation decides which instance that is.
 */
package com.tordanor.media_ui.players

import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

/** The app's playback: the player its screens share. */
interface MediaEngine {
    val player: ExoPlayerMedia3
}
