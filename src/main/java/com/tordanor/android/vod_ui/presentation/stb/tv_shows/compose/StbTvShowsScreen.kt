/*
 * Picks the TV-box TV-shows screen from the view model's state, reusing the mobile
 * TvShowMainUiState. Unlike the movies screen it has no selection and no player, so a row click
 * only calls openItem.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.TvShowMainUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel

/** The TV shows section of the TV box: a spinner while it loads, "nothing here", or its rows. */
@Composable
fun StbTvShowsScreen(model: StbTvShowViewModel) {
    when (val state = model.uiState.value) {
        // This is the same player-style loading screen that the TV-box movies section uses.
        TvShowMainUiState.Loading -> StbLoadingPlayerScreen()
        TvShowMainUiState.Empty -> StbNoContentDefault()
        is TvShowMainUiState.Content -> StbRowsContent(state.pagingSourceCategory, model::openItem)
    }
}
