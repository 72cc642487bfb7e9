/*
 * Connects MyListUseCase to a Compose state. Two collectors run on IO threads: one takes domain
 * values and one takes paging sources. Each rebuilds currentUiModel under singleMutex and then
 * publishes it through handleUpdateEvent. The state is Content once the model has a source, and
 * Loading until then. Payment refresh events briefly swap in Loading and then restore the previous
 * state, in a job that start events and new row sources cancel.
 */
package com.tordanor.android.my_list_ui.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.my_list_core.MyListAction
import com.tordanor.android.my_list_core.MyListDomainValue
import com.tordanor.android.my_list_core.MyListEvent
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.MyListUiModel
import com.tordanor.android.my_list_ui.stb.generateMyListUiModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiState
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileMyListViewModel(
    private val useCase: MyListUseCase,
) : MobileBaseViewModel() {

    /**
     * The latest built model. It is written only under singleMutex and is read from there when the
     * state is published.
     */
    private var currentUiModel: MyListUiModel

    private val _uiState: MutableState<MyListUiState>
    val uiState: State<MyListUiState>

    /**
     * Serializes model rebuilds and state publishing between the two collectors, which can run at
     * the same time on IO threads.
     */
    private val singleMutex: Mutex = Mutex()

    /**
     * The running payment-refresh flip, if any. While it is active, further refresh events are
     * dropped.
     */
    private var refreshJob: Job? = null

    init {
        // With no domain model and no source yet, the state starts as Loading unless
        // generateMyListUiModel supplies a source by itself.
        val model = generateMyListUiModel(null, null)
        currentUiModel = model
        _uiState = mutableStateOf(
            if (model.source != null) {
                MyListUiStateMain.Content(model.source!!, model.selectedType, model.subItem)
            } else {
                MyListUiStateMain.Loading
            },
        )
        uiState = _uiState
    }

    override fun onCreateLogic() {
        // The flag makes repeated calls do nothing, so each collector is started only once per
        // view model.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            // collectLatest cancels a handler that is still running when a newer value arrives.
            viewModelScope.launch(Dispatchers.IO) { useCase.value.collectLatest { startCollector(it) } }
            viewModelScope.launch(Dispatchers.IO) { useCase.source.collectLatest { pagingCollector(it) } }

            useCase.onAction(MyListAction.InitialAction())
        }
    }

    /**
     * Nothing is paused when the view stops; the collectors live as long as viewModelScope.
     */
    override fun onStop() {}

    /** A picked item of the list opens where it belongs. */
    fun openItem(item: Any?) = useCase.onAction(OpenItemAction(item))

    private fun handleUpdateEvent() {
        // Runs as its own coroutine, so the caller returns before the state changes. The lock
        // makes it read a model that no rebuild is halfway through writing.
        viewModelScope.launch(Dispatchers.IO) {
            singleMutex.lock()
            try {
                val newState = if (currentUiModel.source != null) {
                    MyListUiStateMain.Content(currentUiModel.source!!, currentUiModel.selectedType, currentUiModel.subItem)
                } else {
                    MyListUiStateMain.Loading
                }

                val value = uiState.value
                // A Content state is always written, even with an equal one. From Loading, the
                // write happens only when the new state differs.
                if (value is MyListUiStateMain.Content) {
                    _uiState.value = newState
                } else {
                    if (value != newState) {
                        _uiState.value = newState
                    }
                }
            } finally {
                singleMutex.unlock()
            }
        }
    }

    private suspend fun startCollector(value: MyListDomainValue) {
        if (value.event is MyListEvent.StartEvent) {
            refreshJob?.cancel()
            // The current paging source is kept; only the domain model is replaced. The lock keeps a
            // source the other collector brings meanwhile from being lost.
            singleMutex.withLock { currentUiModel = generateMyListUiModel(value.model, currentUiModel.source) }
            handleUpdateEvent()
        } else if (value.event is CommonEvent.RefreshPaymentStateEvent) {
            // An active flip absorbs new refresh events. For example, two events 100 ms apart
            // yield one Loading flash of 200 ms.
            if (refreshJob?.isActive != true) {
                refreshJob = viewModelScope.launch {
                    // Skipped while Loading, since there is no content to restore afterwards.
                    if (uiState.value !is MyListUiStateMain.Loading) {
                        when (value.event.isSseEvent) {
                            true -> {
                                val oldUiState = uiState.value
                                _uiState.value = MyListUiStateMain.Loading
                                delay(200)
                                _uiState.value = oldUiState //trigger recomposition
                            }

                            false -> {
                                // Without SSE, a supplied success action takes the place of the
                                // flip.
                                if (value.event.successAction != null) {
                                    value.event.successAction?.invoke()
                                } else {
                                    val oldUiState = uiState.value
                                    _uiState.value = MyListUiStateMain.Loading
                                    delay(200)
                                    _uiState.value = oldUiState
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun pagingCollector(source: PagingSource?) {
        // Null and other source types are ignored and leave the model unchanged.
        if (source is RowsPagingSource) {
            // As for a start event, a running refresh would restore its older state over this one.
            refreshJob?.cancel()
            // The model comes from useCase.model, not from the last value startCollector received.
            singleMutex.withLock { currentUiModel = generateMyListUiModel(useCase.model, source) }
            handleUpdateEvent()
        }
    }

}
