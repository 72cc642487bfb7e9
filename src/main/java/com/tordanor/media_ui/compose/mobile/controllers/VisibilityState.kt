/*
 * Only Extended sets isBlockToHide, so MobilePlayerVideoBox moves it back to Controls itself once
 * the settings panel closes.
 */
package com.tordanor.media_ui.compose.mobile.controllers

/**
 * What of the player's controls shows. A state with [isBlockToHide] stays until a forced update
 * (or BarRewind) replaces it: the timer does not hide it.
 */
sealed class VisibilityState(val isBlockToHide: Boolean) {
    /**
     * No overlay: the video box draws its control row in every state but this one.
     */
    data object Hide : VisibilityState(false)

    /** The on-screen controls, after a tap on the video. */
    data object Controls : VisibilityState(false)

    /** The seek bar while the user drags it. */
    data object BarRewind : VisibilityState(false)

    /** The extended panel (the settings): open until the user closes it. */
    data object Extended : VisibilityState(true)
}
