/*
 * Gives each kind of stream its own seek-bar state: an updater pushes a VideoState in, and the
 * seek bar reads it back as a Compose State.
 */
package com.tordanor.media_ui.compose

import androidx.compose.runtime.State
import com.tordanor.media_ui.compose.entity.VideoState

/** Keeps the seek bar's state for one kind of stream. */
interface SeekStateController {
    val videoState: State<VideoState>

    fun updateVideoState(videoState: VideoState)
}
