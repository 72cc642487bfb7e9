package com.tordanor.android.base_ui.compose.stb.coil

/** The URL of an image to show, as sized for its view; null for none. */
class LogoUrlDto(val url: String?)
