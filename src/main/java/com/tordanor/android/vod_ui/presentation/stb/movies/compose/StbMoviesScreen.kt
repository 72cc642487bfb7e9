/*
 * Draws the TV-box movies screen from the view model's state. In Content, a selected movie shows
 * as a title above the player. With no selection, the rows show, and picking an item both opens
 * and selects it, which swaps the rows for the player. Back is registered only while a movie is
 * selected, and it clears the selection to bring back the rows.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.media_ui.compose.stb.StbPlayerScreen

/**
 * The movies section of the TV box: a spinner while it loads, "nothing here", or its rows, under the
 * name of the movie opened into it, if one was, which then plays in the TV box's player.
 */
@Composable
fun StbMoviesScreen(model: StbMoviesViewModel) {
    // The same selectedItem drives both the title and the player branch, so the two appear and
    // disappear together.
    when (val state = model.uiState.value) {
        MovieMainUiState.Loading -> StbLoadingPlayerScreen()
        MovieMainUiState.Empty -> StbNoContentDefault()
        is MovieMainUiState.Content -> Column {
            // A selected movie with a null name shows an empty title line.
            state.selectedItem?.let { StbTextTitle2Bold(it.name.orEmpty(), color = appColors.textAndIcons.primary) }
            // The selected movie plays in place of the rows; Back leaves it for them.
            state.selectedItem?.let { movie ->
                BackHandler { model.selectItem(null) }
                // The player's trailing lambda is given as an empty block.
                StbPlayerScreen(movie) {}
            } ?: StbRowsContent(state.pagingSourceCategory) { model.openItem(it); model.selectItem(it) }
        }
    }
}
