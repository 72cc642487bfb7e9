package com.tordanor.android.live_events_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.live_events_ui.presentation.mobile.LiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel

/** The live events section of the TV box: its rows of events by name. */
@Composable
fun StbLiveEventsScreen(model: StbLiveEventsViewModel) {
    when (val state = model.uiState.value) {
        LiveEventsMainUiState.Loading -> StbLoadingPlayerScreen()
        LiveEventsMainUiState.Empty -> StbNoContentDefault()
        is LiveEventsMainUiState.Content -> StbRowsContent(state.pagingSourceCategory, model::openItem)
    }
}
