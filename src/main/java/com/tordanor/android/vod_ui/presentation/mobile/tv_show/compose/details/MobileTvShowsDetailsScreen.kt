/*
 * Draws a TV show's details from its preview state: a title from the show's name, then one text
 * line for each season, in the order of the seasons list.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import kotlin.reflect.KFunction

/** A TV show's details: its name over its seasons. */
@Composable
fun MobileTvShowDetailsScreen(onAction: KFunction<*>, uiState: TvShowPreviewUiState.Content, onBack: KFunction<*>, composer: Composer? = null, changed: Int = 0) =
    Column {
        // A null name draws an empty title.
        TextTitleS20(text = uiState.item.name.orEmpty())
        // The seasons come as a ready list rather than a paging source, so all of them are drawn
        // at once. An empty list leaves only the title.
        uiState.seasons.forEach { TextBodyB1Size16(it.name.orEmpty(), color = appColors.textAndIcons.primary) }
    }
