/*
 * Marks out the player's video area as a box that fills the space its modifier allows and carries
 * VIDEO_TAG.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/** The video surface of the handler's player, filling its box. */
@Composable
fun ComposeTordanorVideo(modifier: Modifier = Modifier, playerStateHandler: MobilePlayerStateHandler, isResizeModeFit: Boolean = false) {
    Box(modifier = modifier.fillMaxSize().testTag(VIDEO_TAG))
}

/**
 * UI tests find the video box by this tag, so a test lookup must use this same string.
 */
const val VIDEO_TAG = "player_video"
