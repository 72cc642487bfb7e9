package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbRowsContent
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel

/**
 * The movies section of the TV box: a spinner while it loads, "nothing here", or its rows, under the
 * name of the movie opened into it, if one was.
 */
@Composable
fun StbMoviesScreen(model: StbMoviesViewModel) {
    when (val state = model.uiState.value) {
        MovieMainUiState.Loading -> StbLoadingPlayerScreen()
        MovieMainUiState.Empty -> StbNoContentDefault()
        is MovieMainUiState.Content -> Column {
            state.selectedItem?.let { StbTextTitle2Bold(it.name.orEmpty(), color = appColors.textAndIcons.primary) }
            StbRowsContent(state.pagingSourceCategory, model::openItem)
        }
    }
}
