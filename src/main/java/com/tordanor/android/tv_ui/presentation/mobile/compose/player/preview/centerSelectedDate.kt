/*
 * Scrolls the lazy date row to center the selected date and shows the row if it is hidden.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.collections.immutable.PersistentList

internal suspend fun centerSelectedDate(
    dates: PersistentList<Long>,
    selectedDate: Long,
    isVisible: () -> Boolean,
    state: LazyListState,
    goVisible: () -> Unit
) {
    var index = dates.indexOf(selectedDate)
    // A date missing from the list falls back to index 0.
    if (index == -1) index = 0
    if (isVisible()) {
        centerItem(index, state, true)
    } else {
        // When the row is hidden, it is centered with the flag false before goVisible shows it.
        centerItem(index, state, false)
        goVisible()
    }
}
