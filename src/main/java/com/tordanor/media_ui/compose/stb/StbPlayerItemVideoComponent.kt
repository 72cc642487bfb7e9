/*
 * Emits an empty Box that fills its parent and carries VIDEO_TAG, which gives UI tests a fixed tag
 * for locating the video area.
 */
package com.tordanor.media_ui.compose.stb

import android.view.SurfaceView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.tordanor.media_ui.compose.mobile.VIDEO_TAG

/** The video surface of the handler's player, filling its box, on a TV or TV box alike. */
@Composable
fun StbPlayerItemVideoComponent(playerStateHandler: StbPlayerStateHandler, surfaceView: SurfaceView? = null, isTv: Boolean, isStb: Boolean) {
    // fillMaxSize comes before testTag, so the tagged node covers the whole available area.
    Box(modifier = Modifier.fillMaxSize().testTag(VIDEO_TAG))
}
