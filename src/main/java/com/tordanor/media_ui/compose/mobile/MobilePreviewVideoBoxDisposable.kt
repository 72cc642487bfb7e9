/*
 * Cleans up a MobilePlayerStateHandler when a Compose DisposableEffect leaves, with the kind of
 * cleanup chosen by classId.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.DisposableEffectResult
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlinx.coroutines.cancel

class MobilePreviewVideoBoxDisposable(private val playerStateHandler: MobilePlayerStateHandler, private val classId: Int) : DisposableEffectResult {

    override fun dispose() {
        val handler = playerStateHandler
        when (classId) {
            0 -> {
                // The player's playing params are updated before the handler's scope is cancelled.
                // After the cancel, coroutines in that scope are cancelled and new launches on it
                // do not run. environmentsScope is stopped last.
                handler.player.updatePlayingParams(true, null)
                handler.scope.cancel(null)
                handler.environmentsScope.onStop()
                return
            }

            else -> {
                // Only the video state job is cancelled. A null job means there is nothing to
                // stop, and the call does nothing.
                val videoStateJob = handler.videoStateJob
                if (videoStateJob != null) {
                    videoStateJob.cancel(null)
                }
                return
            }
        }
    }
}
