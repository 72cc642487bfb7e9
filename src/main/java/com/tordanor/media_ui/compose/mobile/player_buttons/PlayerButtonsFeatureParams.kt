package com.tordanor.media_ui.compose.mobile.player_buttons

/** Which player buttons' features the screen offers: the minimised player. */
data class PlayerButtonsFeatureParams(val isMinimizeEnabled: Boolean = false)
