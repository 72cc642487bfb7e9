/*
 * Picks the composable for the view model's current state and decides what Back does. Reading
 * uiState.value during composition makes the screen recompose on every new state. A grid, or a
 * grid still loading, goes back to the rows through the use case. Only the rows screen asks the
 * caller to show the exit dialog.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsMainGridScreenSkeleton
import com.tordanor.android.base_ui.compose.mobile.components.skeletons.MobileChannelsMainScreenSkeleton
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.MobileTvMainScreen
import com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component.MobileTvMainGridScreen

/**
 * The TV destination: the categories as rows of their channels, or one category's channels as a
 * grid under the categories, each with its skeleton while it loads. Back leaves a grid for the
 * rows; on the rows it asks whether to leave the app.
 */
@Composable
fun MobileTvScreen(model: MobileTvViewModel, showExitDialogLambda: () -> Unit) {
    val isLarge = isTablet()
    val state = model.uiState.value
    // LoadingGridType counts as a grid, so Back while a category is still loading also returns to
    // the rows instead of asking to exit.
    val isGrid = state is TvMainUiState.LoadingGridType || state is TvMainUiState.ContentGridType
    BackHandler {
        // The back action carries TV_MAIN_SCREEN as its navigation item; anywhere outside a grid,
        // the caller's exit dialog is shown.
        if (isGrid) model.onAction(TvAction.OnBack(NavigationItems.TV_MAIN_SCREEN)) else showExitDialogLambda()
    }
    // The else branch covers Loading and any TvUiState that is not one of the main states; each of
    // those shows the rows skeleton.
    when (state) {
        is TvMainUiState.ContentRowType -> MobileTvMainScreen(model::onAction, NavigationItems.TV_MAIN_SCREEN, state, isLarge)
        is TvMainUiState.ContentGridType -> MobileTvMainGridScreen(state, model::onAction, NavigationItems.TV_MAIN_SCREEN, isLarge)
        // This is shown while the category's channels are still null.
        TvMainUiState.LoadingGridType -> MobileChannelsMainGridScreenSkeleton(isLarge)
        // Empty only happens on the rows side, once the rows source has no items.
        TvMainUiState.Empty -> MobileNoContentDefault(isCentered = true)
        else -> MobileChannelsMainScreenSkeleton(isLarge)
    }
}
