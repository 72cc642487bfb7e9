/*
 * Keeps a list screen's selected index and navigation lock as Compose state, exposed as read-only
 * State. rememberedListScreenState creates it once per place in the composition, so selectedIndex
 * only counts on the first composition.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * A list screen's grid: the item selected, which takes the focus, and whether moving over the grid
 * is locked (while something else, such as the page indicator, has the focus).
 */
class StbBaseListScreenStateListener(selectedIndex: Int) {
    private val _selectedIndex = mutableStateOf(selectedIndex)
    val selectedIndex: State<Int> = _selectedIndex
    private val _isNavigationLocked = mutableStateOf(false)
    val isNavigationLocked: State<Boolean> = _isNavigationLocked

    /**
     * Both values are replaced together, so each selection also sets or clears the lock.
     */
    fun updateSelected(index: Int, rowIndex: Int?, key: Any?, isNavigationLocked: Boolean) {
        _selectedIndex.value = index
        _isNavigationLocked.value = isNavigationLocked
    }

    fun updateIsNavigationLocked(isLocked: Boolean, isNeedFocus: Boolean) {
        _isNavigationLocked.value = isLocked
    }
}

@Composable
fun rememberedListScreenState(selectedIndex: Int) = remember { StbBaseListScreenStateListener(selectedIndex) }
