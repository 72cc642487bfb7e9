/*
 * Draws the opened live event's name and, for an event with a start time, an EventTimer for that
 * start.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.tordanor.android.base_ui.compose.common.EventTimer
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import kotlin.reflect.KFunction

/** The TV box's live-event player: the event's name, and its countdown until it begins. */
@Composable
fun StbLiveEventsPlayer(uiState: StbLiveEventsPlayerUiState.Content, onAction: KFunction<*>, onEvent: KFunction<*>, composer: Composer? = null, changed: Int = 0) {
    Column {
        // A missing selection or name shows an empty line.
        StbTextBody1Regular(uiState.selectedItem?.name.orEmpty(), getAppColors(currentComposer).textAndIcons.primary)
        // startTime is in seconds and the timer takes milliseconds, so 1,700 s becomes 1,700,000
        // ms.
        uiState.selectedItem?.startTime?.let { EventTimer(it * 1000) }
    }
}
