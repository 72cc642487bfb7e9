package com.tordanor.android.base_ui.compose.stb

/** A message the player shows in a popup over it. */
class PopupDto(val message: String)
