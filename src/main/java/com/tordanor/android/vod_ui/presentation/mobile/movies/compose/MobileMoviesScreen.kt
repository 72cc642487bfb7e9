/*
 * Picks the mobile movies screen from the state read from model.uiState: a spinner, a full-size
 * centred no-content box, or the main rows screen, whose clicks come back as events to
 * model.onAction.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main.MobileMoviesMainScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState

/** The movies section: a spinner while it loads, the no-content box, or its rows. Back asks whether to leave the app. */
@Composable
fun MobileMoviesScreen(model: MobileMoviesViewModel, showExitDialogLambda: () -> Unit) {
    // It is registered before the state branch, so Back opens the exit dialog in every state,
    // including loading and empty.
    BackHandler { showExitDialogLambda() }
    // Binding the value to state lets the Content branch pass the smart-cast Content on to the
    // rows screen.
    when (val state = model.uiState.value) {
        MovieMainUiState.Loading -> MobileCircularProgress()
        MovieMainUiState.Empty -> MobileNoContentDefault(Modifier.fillMaxSize(), isCentered = true)
        is MovieMainUiState.Content -> MobileMoviesMainScreen(model::onAction, NavigationItems.MOVIE_MAIN, state, false)
    }
}
