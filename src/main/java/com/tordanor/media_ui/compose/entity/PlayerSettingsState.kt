/*
 * Gives the player's settings a closed set of pages, so a when over the current page must handle
 * the common, audio and subtitle pages.
 */
package com.tordanor.media_ui.compose.entity

/** The page the player's settings show: the common page, or the list of one kind of track. */
sealed class PlayerSettingsState {
    data object Common : PlayerSettingsState()
    data object Audio : PlayerSettingsState()
    data object Sub : PlayerSettingsState()
}
