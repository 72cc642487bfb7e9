package com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable

import androidx.compose.ui.Modifier

/** The backgrounds of a D-pad item: focused or not. */
class StbDpadColors(val focusedBgMod: Modifier, val defaultBgMod: Modifier)
