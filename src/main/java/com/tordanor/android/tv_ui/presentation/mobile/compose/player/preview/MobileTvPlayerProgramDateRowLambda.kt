/*
 * Passes the dates, the selection, the current day and the selection and visibility callbacks
 * straight through to MobileTvPlayerProgramDateRow, unchanged and in the same order.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.PersistentList

@Composable
fun MobileTvPlayerProgramDateRowLambda(
    modifier: Modifier,
    dates: PersistentList<Long>,
    selectedDate: Long,
    currentDay: Long,
    onDateSelected: (Long) -> Unit,
    goVisible: () -> Unit,
    isVisible: () -> Boolean
) {
    MobileTvPlayerProgramDateRow(modifier, dates, selectedDate, currentDay, onDateSelected, goVisible, isVisible)
}
