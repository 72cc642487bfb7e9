/*
 * Holds the my-list screen state: the UI model, the Compose state derived from it, the
 * loading-flash job and a mutex. All of these are public so the extension handlers can change
 * them. On first creation it starts collecting events and paging sources on the IO dispatcher and
 * sends the initial action.
 */
package com.tordanor.android.my_list_ui.stb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.stb.compose.MyListUiState
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class StbMyListViewModel(
    val useCase: MyListUseCase,
) : StbBaseViewModel() {

    var currentUiModel = generateMyListUiModel(null, null)

    /**
     * The initial state uses the same source-to-state mapping as handleUpdateEvent.
     */
    val _uiState = mutableStateOf<MyListUiState>(
        when (val pagingSource = currentUiModel.source) {
            null -> MyListUiStateMain.Loading
            else -> if (pagingSource.isEmpty()) {
                MyListUiStateMain.Empty
            } else {
                MyListUiStateMain.Content(
                    listItems = currentUiModel.source!!,
                    selectedType = currentUiModel.selectedType,
                    subItem = currentUiModel.subItem,
                )
            }
        },
    )
    val uiState: MutableState<MyListUiState> = _uiState

    /**
     * Holds the loading-flash coroutine; new data cancels it so that a stale state is not
     * restored.
     */
    var refreshJob: Job? = null

    val singleMutex = Mutex()


    override fun onCreateLogic() {
        // This flag keeps the collectors from being launched twice if this method is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                collectEvents(this@StbMyListViewModel)
            }

            viewModelScope.launch(Dispatchers.IO) {
                collectPagingSource(this@StbMyListViewModel)
            }
            useCase.onAction(MyListAction.InitialAction())
        }
    }

    override fun onStop() {

    }
}
