/*
 * Ties a list screen's header to its content through a shared StbListScreenHeaderPositionListener.
 * headerPositionCallback writes the placed header's height in dp into the listener. contentListMod
 * reads that height back as top padding whenever the show predicate holds, so the padding stays 0
 * until the header has been laid out once.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbListScreenHeaderPositionListener
import com.tordanor.android.base_ui.compose.theme.appColors

// The header over a list screen's rows: the content sits below it while the grid is on its first row.

/** The header shows while the grid is on its first row. */
fun isNeedHeaderShowPredicate(gridPositionProvider: StbProviderPositionMainScreenGrid, classId: Int): Boolean =
    gridPositionProvider.row == 0

/** The header's place: the top of the screen. */
fun headerListMod(statePositionListener: StbListScreenHeaderPositionListener): Modifier = Modifier

/** The content's place: below the header while it shows, else the top. */
fun contentListMod(statePositionListener: StbListScreenHeaderPositionListener, isNeedHeaderShowPredicate: () -> Boolean): Modifier =
    Modifier.padding(top = if (isNeedHeaderShowPredicate()) statePositionListener.headerHeight else 0.dp)

/** Keeps the header's height, once placed, in the listener. */
@Composable
fun headerPositionCallback(statePositionListener: StbListScreenHeaderPositionListener, classId: Int): (LayoutCoordinates) -> Unit {
    // Density turns the pixel height into dp: 240 px at density 2.0 gives 120.dp.
    val density = LocalContext.current.resources.displayMetrics.density
    // Each layout pass overwrites the height, so a resized header changes the content's padding
    // too.
    return { statePositionListener.headerHeight = (it.size.height / density).dp }
}

/** What shows under a list screen's title: nothing more for either kind of list. */
val StbVerticalGridMediaHeaderAssistantContent: @Composable () -> Unit = {}
val StbVerticalGridMediaHeaderDefaultContent: @Composable () -> Unit = {}

/** A list screen's header: its title, then its content. */
@Composable
fun ListScreenHeaderComponent(headerContent: @Composable () -> Unit, title: String, offsetStart: Dp, focusRequester: FocusRequester) {
    // Only the start edge is offset; no container is made here, so title and headerContent follow
    // each other in the caller's layout.
    StbTextTitle2Bold(title, color = appColors.textAndIcons.primary, modifier = Modifier.padding(start = offsetStart))
    headerContent()
}
