/*
 * Lists a movie category's items as plain text lines. rememberPages gives the loaded items of the
 * category's paging source, and only items that are BaseNameEntity are drawn, one line for each
 * name.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.tv_ui.presentation.stb.compose.rememberPages
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState
import kotlin.reflect.KFunction

/** A movie category's movies by name. */
@Composable
fun MobileMovieCategoryContentScreen(onAction: KFunction<*>, navigationItems: NavigationItems, uiState: MovieCategoryContentUiState.Content, composer: Composer? = null, changed: Int = 0) =
    Column {
        // Items of any other type are skipped silently, and a null name draws an empty line
        // instead of failing.
        rememberPages(uiState.pagingSource).filterIsInstance<BaseNameEntity>().forEach { TextBodyB1Size16(it.name.orEmpty(), color = appColors.textAndIcons.primary) }
    }
