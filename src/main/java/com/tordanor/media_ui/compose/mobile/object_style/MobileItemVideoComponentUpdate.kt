/*
 * Forwards every argument unchanged to MobileItemVideoComponent; only the first two are passed by
 * name, so urlDto, videoSize, resizeModeFit and isNeedStopOtherVideo must stay in the same order
 * as that function's parameters.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

@Composable
fun MobileItemVideoComponentUpdate(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
    urlDto: LogoUrlDto?,
    videoSize: DpSize,
    resizeModeFit: Boolean,
    isNeedStopOtherVideo: Boolean
) {
    MobileItemVideoComponent(
        playerStateHandler = playerStateHandler,
        modifier = modifier,
        urlDto,
        videoSize,
        resizeModeFit,
        isNeedStopOtherVideo
    )
}
