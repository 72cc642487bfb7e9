/*
 * Renders one date cell of a lazy row: it reads the date at the given index and wraps the item in
 * a key tied to that date.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember

@Composable
private fun LazyItemScope.DateRowItemContent(
    index: Int,
    items: List<Long>,
    selectedDate: Long,
    currentDay: Long,
    onDateSelected: (Long) -> Unit
) {
    val date = items[index]
    key(date) {
        // Because remember sits inside key(date), a different date starts a new group, so a fresh
        // click lambda is built for it.
        val onClick = remember { { onDateSelected(date) } }
        MobileTvPlayerDateItem(
            date, date == selectedDate, currentDay, onClick
        )
    }
}
