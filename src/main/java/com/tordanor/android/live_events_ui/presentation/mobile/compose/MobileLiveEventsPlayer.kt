package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import kotlin.reflect.KFunction

/** The phone's live-event player: the event playing. */
@Composable
fun MobileLiveEventsPlayer(onAction: KFunction<*>, uiState: MobileLiveEventsPlayerUiState.Content, onEvent: KFunction<*>, composer: Composer? = null, changed: Int = 0) {
    Column { TextBodyB1Size16(uiState.selectedItem?.name.orEmpty(), color = appColors.textAndIcons.primary) }
}
