/*
 * Holds the announcements to show and their message tokens as Compose state. showAnnouncements
 * sets both, while closing, by direct call or by cancel, clears only the list.
 */
package com.tordanor.android.base_ui.compose.stb.popups

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.announcement.Announcement

/**
 * The announcements the frame shows, with the tokens their messages name; null while none shows.
 */
class AnnouncementsController {
    private val _announcement: MutableState<List<Announcement>?> = mutableStateOf(null)
    val announcement: State<List<Announcement>?> = _announcement
    private val _tokens: MutableState<Map<String, String>?> = mutableStateOf(null)
    val tokens: State<Map<String, String>?> = _tokens

    fun showAnnouncements(announcements: List<Announcement>, tokens: Map<String, String>) {
        _tokens.value = tokens
        _announcement.value = announcements
    }

    fun closeAnnouncement() {
        // The tokens are left as they were and stay until the next showAnnouncements replaces
        // them; readers of tokens alone still see the last map.
        _announcement.value = null
    }

    fun onCancelListener() = closeAnnouncement()
}
