/*
 * Picks between the TV box's main catch-up screen and the player loading screen from the view
 * model's current state, passing model::onAction down as the callback for all actions.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsMainScreen

/** The TV box's catch-up destination: a spinner until its categories and channels came. */
@Composable
fun StbCatchupScreen(model: StbCatchupViewModel) {
    when (val state = model.uiState.value) {
        is CatchupMainUiState.Content -> StbCatchupsMainScreen(state, model::onAction)
        CatchupMainUiState.Loading -> StbLoadingPlayerScreen()
    }
}
