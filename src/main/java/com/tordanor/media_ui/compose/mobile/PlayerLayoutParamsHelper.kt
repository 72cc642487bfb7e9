package com.tordanor.media_ui.compose.mobile

/** The layout of a player page, which its gesture handler gets. */
class PlayerLayoutParamsHelper
