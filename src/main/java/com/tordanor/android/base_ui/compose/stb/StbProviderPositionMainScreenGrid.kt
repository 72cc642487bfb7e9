/*
 * Keeps the selected row in Compose state, starting at 0, so readers recompose when it changes.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** Where a rows screen's grid is: the row it has selected. */
class StbProviderPositionMainScreenGrid {
    var row by mutableIntStateOf(0)
}
