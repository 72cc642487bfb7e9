/*
 * Applies a page's selection change to its player after waiting one frame. A selected page is
 * stored as the engine's last playing object and starts playing when its user selections allow. A
 * deselected page is reset. In both cases isShowExternal is set to the selection, which shows or
 * hides the extended panel in MobilePlayerItemContent.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.lang.ref.WeakReference
import kotlinx.coroutines.android.awaitFrame

internal suspend inline fun applyMobilePlayerItemSelection(
    isSelected: Boolean,
    mediaEngineProvider: MediaEngineProvider,
    mediaObject: TordanorMediaObject,
    playerStateHandler: MobilePlayerStateHandler,
    player: ExoPlayerMedia3,
    extendedStateController: StbPlayerExtendedStateController,
    visibilityController: MobilePlayerVisibilityController,
    isShowExternal: MutableState<Boolean>,
) {
    awaitFrame()
    isShowExternal.value = isSelected

    if (isSelected) {
        // The cast throws ClassCastException if the provider returns any other engine type; the
        // engine holds only a weak reference, so the media object can still be garbage collected.
        val mediaEngine = mediaEngineProvider.provideMediaEngine() as MediaEngineImpl
        mediaEngine.lastPlayingObject = WeakReference(mediaObject)

        val playWhenReady = mediaObject.userSelections.providePlayWhenReady(true)

        if (playWhenReady) {
            playerStateHandler.doMediaAction(MediaAction.Play)
        }
    } else {
        // On deselection the steps run in this order: playing params are updated, user selections
        // are cleared, the extended state is disabled, the controls are hidden at once and the
        // player seeks back to the start.
        player.updatePlayingParams(true, null)

        mediaObject.resetSelections()
        extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
        visibilityController.hideImmediately()
        playerStateHandler.seekToStart()
    }
}
