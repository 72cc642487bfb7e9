package com.tordanor.media_ui.compose

/** What the player shows of its item: its id, title, and when it starts (localized), if it has not. */
data class MediaItemModel(val id: Int?, val title: String?, val startsIn: String?)
