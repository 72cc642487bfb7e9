/*
 * Maps the current UI model to a screen state and writes it to the shared UI state. No paging
 * source gives Loading, an empty source gives Empty, and otherwise the result is Content with the
 * list, selected type and sub item.
 */
package com.tordanor.android.my_list_ui.stb

import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

import kotlinx.coroutines.sync.withLock

suspend fun StbMyListViewModel.handleUpdateEvent() {
    // Serialises calls launched on the IO dispatcher so that each one reads and writes the state
    // in turn.
    singleMutex.withLock() {
        val newState = when (currentUiModel.source) {
            null -> MyListUiStateMain.Loading
            else -> if (currentUiModel.source!!.isEmpty()) {
                MyListUiStateMain.Empty
            } else {
                MyListUiStateMain.Content(
                    listItems = currentUiModel.source!!,
                    selectedType = currentUiModel.selectedType,
                    subItem = currentUiModel.subItem,
                )
            }
        }

        // A content state is always replaced; any other state only when it changed
        val oldMainState = this.uiState.value
        if (oldMainState is MyListUiStateMain.Content) {
            _uiState.value = newState
        } else if (oldMainState != newState) {
            _uiState.value = newState
        }
    }
}
