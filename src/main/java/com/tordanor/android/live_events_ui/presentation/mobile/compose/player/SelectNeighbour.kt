/*
 * Finds the neighbour of the selected event in a list, matching by id.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose.player

import com.tordanor.android.base_core.domain.live_events.LiveEvent

/** The event after ([next]) or before the selected one among [items], or null at either end or without a selection. */
fun getNewItemForSelect(selectedItem: LiveEvent?, next: Boolean, items: List<LiveEvent>): LiveEvent? {
    val index = items.indexOfFirst { it.id == selectedItem?.id }
    if (index < 0) return null
    // With A, B, C and B selected, next gives C; from C, next gives null.
    return items.getOrNull(if (next) index + 1 else index - 1)
}
