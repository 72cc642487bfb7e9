package com.tordanor.media_ui.compose.stb

/** The state of the STB player's full controls, which the main frame hands to them. */
class StbControlsState
