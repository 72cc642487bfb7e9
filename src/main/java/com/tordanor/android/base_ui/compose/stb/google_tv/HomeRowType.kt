/*
 * Describes home-screen rows and their programmes; each subclass of the sealed HomeRowType
 * supplies its name, id and order.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

/**
 * A Google TV home-screen row: name is its header, id its title key (the channel's
 * internalProviderId), order its place among the rows (the lowest is the default channel).
 */
sealed class HomeRowType {
    abstract val name: String
    abstract val id: String
    abstract val order: Int
}

/** A programme of a row: an unlocked movie or TV show, with the link that opens it. */
data class HomeRowItem(val id: Int, val name: String?, val description: String, val imageUrl: String, val deeplink: android.net.Uri)
