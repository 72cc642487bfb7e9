/*
 * Picks what the live events section shows: the player whenever the view model has a player state,
 * or else a loader, an empty notice or the rows of events, by the section's state.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsContent
import com.tordanor.android.live_events_ui.presentation.mobile.LiveEventsMainUiState
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel

/**
 * The live events section: its rows of events by name; an event picked opens in the player in
 * their place. Back here, at the top of a section, asks whether to leave the app.
 */
@Composable
fun MobileLiveEventsScreen(model: MobileLiveEventsViewModel, showExitDialogLambda: () -> Unit) {
    // Registered before the player, so the player's own back handler, composed later, takes the
    // press while the player shows.
    BackHandler { showExitDialogLambda() }
    // The player sends no events of its own: its actions go to the view model.
    model.playerState.value?.let { return MobileLiveEventsPlayer(model::onAction, it, model::onAction) }
    when (val state = model.uiState.value) {
        LiveEventsMainUiState.Loading -> MobileCircularProgress()
        // The empty notice fills the screen and is centred.
        LiveEventsMainUiState.Empty -> MobileNoContentDefault(modifier = Modifier.fillMaxSize(), isCentered = true)
        is LiveEventsMainUiState.Content -> MobileRowsContent(state.pagingSourceCategory, NavigationItems.LIVE_EVENTS_MAIN, model::openItem)
    }
}
