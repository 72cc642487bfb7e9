/*
 * Lays out one item's video. MobileItemVideoComponent wraps the content in a BoxWithConstraints
 * sized by the modifier and passes on the handler, size, poster and flags. PlayerItemComposeView
 * passes only the modifier, handler and fit flag to ComposeTordanorVideo, which marks out the
 * tagged video box.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.media_ui.compose.mobile.ComposeTordanorVideo
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/** One item's video in its box: the error layer, the video, the progress and the rewind buttons. */
@Composable
fun MobileItemVideoComponent(
    playerStateHandler: MobilePlayerStateHandler,
    modifier: Modifier,
    urlDto: LogoUrlDto?,
    videoSize: DpSize,
    resizeModeFit: Boolean,
    isNeedStopOtherVideo: Boolean,
) = BoxWithConstraints(modifier = modifier) {
    // Runs inside the BoxWithConstraints content, so it is laid out within the box the modifier
    // sizes.
    MobileItemVideoComponentContent(playerStateHandler, videoSize, urlDto, resizeModeFit, isNeedStopOtherVideo)
}

/**
 * The item's video surface. The players share the engine's one player, so there is no other video
 * to stop; nothing is drawn, so the poster is not either.
 */
@Composable
fun PlayerItemComposeView(
    modifier: Modifier,
    playerStateHandler: MobilePlayerStateHandler,
    urlDto: LogoUrlDto?,
    resizeModeFit: Boolean,
    isNeedStopOtherVideo: Boolean,
) = ComposeTordanorVideo(modifier, playerStateHandler, resizeModeFit)
