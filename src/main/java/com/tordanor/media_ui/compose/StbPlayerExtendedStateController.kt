/*
 * Tracks which side panel the TV-box player shows. The controller starts at Disable and holds the
 * latest value in a StateFlow, so a collector gets the current panel at once and every later
 * change after it.
 */
package com.tordanor.media_ui.compose

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The panel the player shows beside the video: none, or the settings. */
sealed class PlayerExtendedState {
    data object Disable : PlayerExtendedState()
    data object Settings : PlayerExtendedState()
}

/** Which extended panel the player shows. */
class StbPlayerExtendedStateController {
    /**
     * The mutable flow is private and the public view is read-only, so only updateExtendedState
     * changes the panel.
     */
    private val _extendedState = MutableStateFlow<PlayerExtendedState>(PlayerExtendedState.Disable)
    val extendedState: StateFlow<PlayerExtendedState> get() = _extendedState

    /**
     * Setting the value it already holds emits nothing, because a StateFlow skips equal values.
     */
    fun updateExtendedState(state: PlayerExtendedState) {
        _extendedState.value = state
    }
}

/** What the extended panel shows for its state; state is the caller's own for other content. */
class PlayerExtendedStateData(val state: Any?)
