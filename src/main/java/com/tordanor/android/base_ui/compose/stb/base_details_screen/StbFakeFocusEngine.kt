/*
 * Fakes focus for items that hold no real focus. focusedItem names one (parentIndex, id) at a
 * time, runFakeFocusIdsEffect mirrors it into each item's flag, and runFakeFocusEffect turns the
 * engine's clicks into onClick.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** A fake-focus group: the (parentIndex, id) of the item that looks focused, and the OK presses on it. */
class StbFakeFocusEngine {
    val focusedItem = MutableStateFlow<Pair<Int, Int>?>(null)
    val clicks = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
}

/** While the item looks focused, each OK of its group clicks it. */
suspend fun runFakeFocusEffect(fakeFocusEngine: StbFakeFocusEngine, focusedState: State<Boolean>, onClick: () -> Unit) {
    // The flag is read once; a later change neither starts nor stops collecting, only a new call
    // does.
    if (focusedState.value) fakeFocusEngine.clicks.collect { onClick() }
}

/** The item looks focused while the group's focus is on it, if its id is one that takes fake focus. */
suspend fun runFakeFocusIdsEffect(
    parentIndex: Int,
    id: Int,
    isFocused: MutableState<Boolean>,
    fakeFocusEngine: StbFakeFocusEngine,
    fakeFocusIds: PersistentList<Int>,
) {
    // An id missing from fakeFocusIds never looks focused, whatever focusedItem holds.
    fakeFocusEngine.focusedItem.collect { isFocused.value = id in fakeFocusIds && it == parentIndex to id }
}
