/*
 * Each kind maps to the fixed string that a row stores, read through type; renaming a constant
 * does not change that string.
 */
package com.tordanor.android.base_core.domain.analytics

/** The kind of an analytics row, as the row names it. */
enum class AnalyticsType(val type: String) {
    SessionStart("session_start"),
    SessionStop("session_stop"),
    FavoriteAdded("favorite_added"),
    FavoriteRemoved("favorite_removed"),
    Search("search"),
    Play("play"),
    Stop("stop")
}
