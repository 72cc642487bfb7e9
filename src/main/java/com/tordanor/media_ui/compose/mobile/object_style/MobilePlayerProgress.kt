/*
 * Shows MobileCircularProgress only while the handler's player state is PREPARING; STOPPED,
 * playing or any other state draws nothing over the video.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.PlayerModel

/** The spinner over the video while the player prepares its stream. */
@Composable
fun MobilePlayerProgress(playerStateHandler: MobilePlayerStateHandler, composer: Composer? = null, changed: Int = 0) {
    if (playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.PREPARING) MobileCircularProgress()
}
