package com.tordanor.android.live_events_ui.presentation.stb.compose.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsPreviewUiState
import kotlin.reflect.KFunction

/** The TV box's preview of a live event: its name; ENTER picks it. */
@Composable
fun StbLiveEventsPreviewScreenNew(uiState: StbLiveEventsPreviewUiState.Content, onAction: KFunction<*>, onItemClick: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    StbTextBody1Regular(uiState.item.name.orEmpty(), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.dpadFocusable(onClick = { onItemClick(uiState.item) }))
