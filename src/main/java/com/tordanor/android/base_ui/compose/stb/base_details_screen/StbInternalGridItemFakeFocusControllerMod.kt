/*
 * Gives a grid item a fake focus state: a local focus flag, kept by remember, chooses between the
 * focused and default backgrounds from colors. Two launched effects pass that flag, the engine,
 * the ids and the click callback to helper routines.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import kotlinx.collections.immutable.PersistentList

fun Modifier.stbInternalGridItemFakeFocusController(
    fakeFocusEngine: StbFakeFocusEngine,
    onClick: () -> Unit,
    parentIndex: Int,
    id: Int,
    fakeFocusIds: PersistentList<Int>,
    colors: StbDpadColors,
): Modifier = composed {
    val isFocused = remember { mutableStateOf(false) }
    val focusedState = remember { derivedStateOf { isFocused.value } }

    // Keyed on the derived value, so this effect is cancelled and started again each time the flag
    // flips.
    LaunchedEffect(focusedState.value) {
        runFakeFocusEffect(fakeFocusEngine, focusedState, onClick)
    }

    // Keyed on Unit, so it starts once when the modifier enters composition and is handed the
    // writable flag itself.
    LaunchedEffect(Unit) {
        runFakeFocusIdsEffect(parentIndex, id, isFocused, fakeFocusEngine, fakeFocusIds)
    }

    then(if (focusedState.value) colors.focusedBgMod else colors.defaultBgMod)
}
