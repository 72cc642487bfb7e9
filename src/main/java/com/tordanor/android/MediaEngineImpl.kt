/*
 * Keeps one ExoPlayerMedia3 for the app, made on the first read of player; resetPlayerIfNeed
 * releases and drops it, so the next read makes a fresh one. The engine also keeps a weak
 * reference to the last played object.
 */
package com.tordanor.android

import android.content.Context
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.lang.ref.WeakReference

/** The app's media engine: its shared player, made when first asked for, and what played last. */
class MediaEngineImpl(private val context: Context) : MediaEngine, MediaController {
    val mediaDb = MediaDb()
    /**
     * Weak, so the engine does not keep the last played object alive once nothing else holds it.
     */
    var lastPlayingObject: WeakReference<TordanorMediaObject>? = null
    private var exoPlayer: ExoPlayerMedia3? = null

    override val player: ExoPlayerMedia3
        get() = exoPlayer ?: ExoPlayerMedia3(context).also { exoPlayer = it }

    override fun resetPlayerIfNeed(isRelease: Boolean, isStop: Boolean, isForgetLastPlaying: Boolean) {
        exoPlayer?.let {
            // A stop or a release first calls updatePlayingParams(true, null), and only when the
            // player has a current item.
            if ((isStop || isRelease) && it.playerModel.value.playerItem != null) it.updatePlayingParams(true, null)
            if (isRelease) {
                it.release()
                // Cleared after release so the player getter never hands out a released player.
                exoPlayer = null
            }
        }
        if (isForgetLastPlaying) lastPlayingObject = null
    }
}

/** What the engine knows of the user's media rights. */
class MediaDb {
    val dataSource = MediaDataSource()
}

class MediaDataSource {
    /** Casting needs Google Cast, which the app does not have: never allowed. */
    fun isCastEnabledByPackage(): Boolean = false
}
