package com.tordanor.android.base_ui.compose.stb

/** A section's D-pad focus keeper, remembered per section of a screen; the focus itself moves in tree order. */
class CustomFocusManager(val isEnabled: Boolean)
