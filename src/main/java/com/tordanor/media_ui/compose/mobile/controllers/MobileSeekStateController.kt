/*
 * Keeps a seek bar's video state as Compose state, so composables reading videoState recompose
 * after each updateVideoState. Subclasses store the coroutine they start in job, so that dispose
 * can cancel it.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.media_ui.compose.SeekStateController
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The mobile seek bar's state; [dispose] ends the controller's own job. */
abstract class MobileSeekStateController(protected val scope: CoroutineScope) : SeekStateController {
    private val _videoState = mutableStateOf(defaultVideoState)
    override val videoState: State<VideoState> get() = _videoState
    protected var job: Job? = null

    override fun updateVideoState(videoState: VideoState) {
        _videoState.value = videoState
    }

    open fun dispose() {
        job?.cancel()
    }
}

/** While the stream type is not known: the bar shows the state but offers no seeking. */
class SeekStateControllerEmpty(scope: CoroutineScope) : MobileSeekStateController(scope) {
    /**
     * copy keeps every other field but forces isSeekEnable to false before the state is stored,
     * whatever the caller passed.
     */
    override fun updateVideoState(videoState: VideoState) = super.updateVideoState(videoState.copy(isSeekEnable = false))
}
