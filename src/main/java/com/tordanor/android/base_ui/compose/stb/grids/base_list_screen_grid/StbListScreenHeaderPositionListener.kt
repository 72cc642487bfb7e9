/*
 * Holds the header height as observable dp, 0.dp until the header's position callback sets it.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The height a list screen's header takes once it is placed. */
class StbListScreenHeaderPositionListener {
    var headerHeight by mutableStateOf(0.dp)
}
