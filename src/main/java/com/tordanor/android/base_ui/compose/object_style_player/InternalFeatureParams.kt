package com.tordanor.android.base_ui.compose.object_style_player

/** Features of the player screen that the app turns on or off for it. */
class InternalFeatureParams
