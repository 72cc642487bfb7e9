package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileSectionRows
import com.tordanor.android.live_events_ui.presentation.mobile.LiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel

/**
 * The live events section: its rows of events by name. Back here, at the top of a section, asks
 * whether to leave the app.
 */
@Composable
fun MobileLiveEventsScreen(model: MobileLiveEventsViewModel, showExitDialogLambda: () -> Unit) {
    BackHandler { showExitDialogLambda() }
    when (val state = model.uiState.value) {
        LiveEventsMainUiState.Loading -> MobileCircularProgress()
        LiveEventsMainUiState.Empty -> MobileNoContentDefault(modifier = Modifier.fillMaxSize(), isCentered = true)
        is LiveEventsMainUiState.Content -> MobileSectionRows(state.pagingSourceCategory, Modifier.fillMaxSize())
    }
}
