/*
 * Keeps the navigation bar's open flag as Compose state, and gives the composition one controller
 * through a static local; updateNavBarState writes the flag and readers of isOpen recompose.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.mutableStateOf

/** Whether the TV box's navigation bar is open; a screen opens it on Back or keeps it closed. */
class NavBarController {
    /**
     * Starts closed; outside code reads it only through isOpen, which is typed as read-only State.
     */
    private val _isOpen = mutableStateOf(false)
    val isOpen: State<Boolean> = _isOpen

    fun updateNavBarState(isOpen: Boolean, item: Any?, isParentClosed: Boolean) {
        _isOpen.value = isOpen
    }
}

/** The frame's navigation bar controller, which its sections open the bar through. */
val LocalNavBarController = staticCompositionLocalOf { NavBarController() }
