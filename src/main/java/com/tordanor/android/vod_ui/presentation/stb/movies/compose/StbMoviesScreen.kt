package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel

/** The movies section of the TV box: a spinner while it loads, "nothing here", or its rows. */
@Composable
fun StbMoviesScreen(model: StbMoviesViewModel) {
    when (val state = model.uiState.value) {
        MovieMainUiState.Loading -> StbLoadingPlayerScreen()
        MovieMainUiState.Empty -> StbNoContentDefault()
        is MovieMainUiState.Content -> StbRowsContent(state.pagingSourceCategory, model::openItem)
    }
}
