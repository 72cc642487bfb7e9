/*
 * Shows a programme's name above its start and end as local clock times, converting epoch seconds
 * in the device's time zone.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import androidx.compose.ui.Modifier
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Uses a 24-hour clock, so 13:05 rather than 1:05.
 */
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Reads the zone on every call: 0 gives 00:00 in UTC and 01:00 in a zone one hour ahead.
 */
private fun timeOf(second: Long) = Instant.ofEpochSecond(second).atZone(ZoneId.systemDefault()).format(timeFormat)

/** A programme: its name and when it runs, start and end in seconds since the epoch. */
@Composable
fun MobileProgramCard(name: String, startSec: Long, endSec: Long) {
    Column(
        modifier = Modifier
            .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value8dp))
            .padding(appDimens.value12dp)
    ) {
        TextLabel1S14(name, color = appColors.textAndIcons.primary)
        // No date is shown, so a programme running past midnight reads as 23:30 – 00:30.
        TextLabel1B14Regular("${timeOf(startSec)} – ${timeOf(endSec)}", color = appColors.textAndIcons.secondary)
    }
}
