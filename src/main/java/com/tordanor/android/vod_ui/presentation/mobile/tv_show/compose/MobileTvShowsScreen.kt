/*
 * Picks the mobile TV-shows screen from the view model's state: a spinner, a full-size centred
 * no-content box, or the shared mobile rows list. Item clicks in the list go straight to the view
 * model's openItem.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsContent
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.TvShowMainUiState

/** The TV shows section: a spinner while it loads, the no-content box, or its rows. Back asks whether to leave the app. */
@Composable
fun MobileTvShowsScreen(model: MobileTvShowViewModel, showExitDialogLambda: () -> Unit) {
    // It is installed ahead of the state branch, so Back asks about leaving the app whatever is on
    // screen.
    BackHandler { showExitDialogLambda() }
    // The Content branch passes openItem itself as the click handler, with no event wrapper such
    // as the movies screen uses.
    when (val state = model.uiState.value) {
        TvShowMainUiState.Loading -> MobileCircularProgress()
        TvShowMainUiState.Empty -> MobileNoContentDefault(Modifier.fillMaxSize(), isCentered = true)
        is TvShowMainUiState.Content -> MobileRowsContent(state.pagingSourceCategory, NavigationItems.TV_SHOW, model::openItem)
    }
}
