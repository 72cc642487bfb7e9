/*
 * Phone catch-up destination: it reads the view model's current state and shows either the main
 * screen or a spinner, passing model::onAction down as the callback for every user action.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.MobileCatchupsMainScreen

/** The catch-up destination: a spinner until its categories and channels came. Back asks whether to leave the app. */
@Composable
fun MobileCatchupScreen(model: MobileCatchupViewModel, showExitDialogLambda: () -> Unit) {
    // While this screen is composed, a back press goes to showExitDialogLambda instead of the
    // default back handling.
    BackHandler(onBack = showExitDialogLambda)
    when (val state = model.uiState.value) {
        is CatchupMainUiState.Content -> MobileCatchupsMainScreen(state, model::onAction, isTablet())
        CatchupMainUiState.Loading -> MobileCircularProgress()
    }
}
