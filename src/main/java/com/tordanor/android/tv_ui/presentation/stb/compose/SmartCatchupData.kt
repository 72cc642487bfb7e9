package com.tordanor.android.tv_ui.presentation.stb.compose

/** The catch-up programme the user is watching, with its channel. */
data class SmartCatchupData(val channelId: Int)
