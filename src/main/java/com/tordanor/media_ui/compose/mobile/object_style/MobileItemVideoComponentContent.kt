/*
 * Lays out one video item inside a constraint-aware box: an error view and the player surface are
 * both centered, with the player sized to videoSize, and a progress indicator and the on-screen
 * rewind buttons follow. Every layer receives the same playerStateHandler, so all of them reflect
 * one player.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenRewindButtons

@Composable
fun BoxWithConstraintsScope.MobileItemVideoComponentContent(
    playerStateHandler: MobilePlayerStateHandler,
    videoSize : DpSize,
    urlDto: LogoUrlDto?,
    resizeModeFit : Boolean,
    isNeedStopOtherVideo : Boolean
) {
    MobilePlayerErrorComponent(Modifier.align(Alignment.Center), playerStateHandler)
    PlayerItemComposeView(
        modifier = Modifier
            .size(videoSize).align(Alignment.Center),
        playerStateHandler,
        urlDto,
        resizeModeFit = resizeModeFit,
        isNeedStopOtherVideo = isNeedStopOtherVideo
    )
    MobilePlayerProgress(playerStateHandler)
    // The rewind buttons get this scope and the box's maxHeight and maxWidth from the
    // BoxWithConstraints measurement, so their placement follows the container's constraints and
    // not videoSize.
    MobilePlayerOnScreenRewindButtons(
        boxScope = this,
        playerStateHandler,
        boxHeight = maxHeight,
        boxWidth = maxWidth
    )
}
