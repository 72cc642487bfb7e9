package com.tordanor.media_ui.compose.mobile.controllers

/** What the mobile player's controls show; a blocking state keeps them from hiding on their own. */
sealed class VisibilityState(val isBlockToHide: Boolean = false) {
    data object Hide : VisibilityState()

    data object BarRewind : VisibilityState(true)
}
