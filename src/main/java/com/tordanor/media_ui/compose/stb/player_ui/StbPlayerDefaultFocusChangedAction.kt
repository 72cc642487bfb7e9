package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusState
import com.tordanor.media_ui.compose.stb.ControlsHelper

/** The player's focus change: the controls show when the player gains the focus. */
fun StbPlayerDefaultFocusChangedAction(controlsHelper: ControlsHelper): (FocusState) -> Unit = { state ->
    if (state.hasFocus) controlsHelper.show()
}
