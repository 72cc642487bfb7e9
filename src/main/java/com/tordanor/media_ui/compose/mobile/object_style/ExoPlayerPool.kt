/*
 * Keeps one ExoPlayerMedia3 per page index, made on the first get and returned again after.
 * release frees them all and empties the map, so a later get builds fresh ones.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import android.content.Context
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

/** The players of the items pager's pages: one per page, made when the page first needs it. */
class ExoPlayerPool(private val context: Context) {
    private val players = mutableMapOf<Int, ExoPlayerMedia3>()

    fun get(page: Int): ExoPlayerMedia3 = players.getOrPut(page) { ExoPlayerMedia3(context) }

    /** Releases every player, when the pager leaves. */
    fun release() {
        players.values.forEach { it.release() }
        players.clear()
    }
}
