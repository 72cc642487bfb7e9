/*
 * Merges main-screen events and paging sources into one Compose UI state and forwards some events
 * to a one-shot flow. onCreateLogic starts three collectors once: TV channel-refresh events go
 * straight to specialEventFlow, paging sources replace the source in currentUiModel, and
 * main-screen events rebuild the model or run a payment refresh. After each model rebuild, a
 * coroutine maps currentUiModel through generateUiState while holding singleMutex. Payment
 * refreshes run in refreshJob, which start and partner-product events cancel.
 */
package com.tordanor.android.mainscreen_ui.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.mainscreen_ui.presentation.atb.compose.generateMainScreenUiModel
import com.tordanor.android.base_core.utils.updateItem

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_core.MainScreenEvent
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.MainScreenUiModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiState
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MainScreenViewModel(
    val mainScreenUseCase: MainScreenUseCase,
    val tvUseCase: TvUseCase,
    val moviesUseCase: MoviesUseCase,
    val tvShowUseCase: TvShowUseCase
) : MobileBaseViewModel() {

    /**
     * Holds the running payment-refresh coroutine. A new refresh starts only when this is null or
     * inactive, so at most one runs at a time. StartEvent and PartnerProductEvent cancel it so
     * that its delayed restore cannot overwrite the state they produce.
     */
    private var refreshJob: Job? = null

    /**
     * Latest merged model. Each collector reads it to carry fields forward into the next model,
     * and the initial uiState is derived from it.
     */
    private var currentUiModel: MainScreenUiModel = generateMainScreenUiModel(null, null)

    private val _uiState = mutableStateOf<MainScreenUiState>(generateUiState(currentUiModel))
    val uiState: State<MainScreenUiState> = _uiState

    /**
     * Has no replay, so an event emitted while nobody collects specialEventFlow is lost.
     */
    private val _uiSpecialEventFlow: MutableSharedFlow<Event> = MutableSharedFlow()
    val specialEventFlow: SharedFlow<Event> = _uiSpecialEventFlow

    /**
     * Makes the build, compare and assign steps of model-driven state updates run one at a time.
     * The payment-refresh coroutine writes _uiState without taking it.
     */
    private val singleMutex = Mutex(false)

    override fun onCreateLogic() {
        // Keeps the collectors from being launched twice if onCreateLogic is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // collectLatest cancels the previous block when a new model arrives. Only
                // RefreshSingleChannelEvent is forwarded, and all other events are ignored.
                tvUseCase.modelFlow.collectLatest {
                    val event = it.event
                    if (event is TvEvent.RefreshSingleChannelEvent) {
                        _uiSpecialEventFlow.emit(event)
                    }
                }
            }

            viewModelScope.launch(Dispatchers.IO) {
                mainScreenUseCase.pagingEngine
                    .linkPagingSystem()
                    .collectLatest {
                        // Paging values that are not RowsPagingSource are ignored.
                        if (it is RowsPagingSource) {
                            SPlog.d("Paging", "paging source come in ${this@MainScreenViewModel} with type ${it.retrieveClass()}")
                            // A new paging source keeps the previous model's data and partner
                            // products and replaces only the source.
                            currentUiModel = generateMainScreenUiModel(mainScreenUseCase.model, currentUiModel.data, currentUiModel.partnersProductList, it)
                            currentUiModel.let {
                                // The state is built inside the lock from currentUiModel as it is
                                // at that moment, so it may already reflect a model newer than the
                                // one just set.
                                viewModelScope.launch(Dispatchers.IO) {
                                    singleMutex.withLock {
                                        val state = generateUiState(currentUiModel)
                                        // A Content state is always replaced, while any other
                                        // state is replaced only when the new one differs.
                                        when (uiState.value) {
                                            is MainScreenUiStateMain.Content -> {
                                                _uiState.value = state
                                            }
                                            else -> if (uiState.value != state) _uiState.value = state
                                        }
                                    }
                                }
                            }
                        }
                    }
            }

            viewModelScope.launch(Dispatchers.IO) {
                mainScreenUseCase.eventFlow.collectLatest {
                    val event = it.event
                    val model = it.model

                    // Builds a model from only the use-case model and the event data. This drops
                    // the partner list and paging source of the previous model.
                    if (event is MainScreenEvent.StartEvent) {
                        refreshJob?.cancel()
                        currentUiModel = generateMainScreenUiModel(model, event.data)

                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val state = generateUiState(currentUiModel)
                                when (uiState.value) {
                                    is MainScreenUiStateMain.Content -> {
                                        _uiState.value = state
                                    }
                                    else -> if (uiState.value != state) _uiState.value = state
                                }
                            }
                        }
                    } else if (event is MainScreenEvent.PartnerProductEvent) {
                        refreshJob?.cancel()
                        // Clears data, takes the partner list from the event and keeps the current
                        // paging source. When the list ends up non-null, generateUiState yields
                        // PartnerProductDetails.
                        currentUiModel = generateMainScreenUiModel(model, null, event.dataList, currentUiModel.source)

                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val state = generateUiState(currentUiModel)
                                when (uiState.value) {
                                    is MainScreenUiStateMain.Content -> {
                                        _uiState.value = state
                                    }
                                    else -> if (uiState.value != state) _uiState.value = state
                                }
                            }
                        }
                    } else if (event is CommonEvent.RefreshPaymentStateEvent) {
                        // A payment refresh that arrives while another is still running is
                        // dropped.
                        if (refreshJob == null || refreshJob?.isActive != true) {
                            refreshJob = viewModelScope.launch {
                                // During a loading state the refresh does nothing, so a transient
                                // loading state is never captured as the state to restore.
                                if (uiState.value is MainScreenUiStateMain.PartnerProductDetailsLoading) return@launch
                                if (uiState.value is MainScreenUiStateMain.Loading) return@launch

                                val refreshItem = event.item
                                if (refreshItem is PartnerProductItem && uiState.value is MainScreenUiStateMain.PartnerProductDetails) {
                                    _uiSpecialEventFlow.emit(event)

                                    // Without purchase info, the event is only forwarded and the
                                    // details stay as they are.
                                    if (refreshItem.purchaseInfo == null) return@launch

                                    val currentState = uiState.value
                                    var stateAfterRefresh = currentState
                                    _uiState.value = MainScreenUiStateMain.PartnerProductDetailsLoading
                                    val oldList = (currentState as? MainScreenUiStateMain.PartnerProductDetails)?.partnersProductList
                                    // Becomes -1 when no item has the same id, and null when the
                                    // current state has no list.
                                    val refreshIndex = oldList?.indexOfFirst { it.id == refreshItem.id }

                                    // For a list with ids [a, b, c] and a refreshed b, the index
                                    // is 1, so b is replaced at position 1 and also becomes the
                                    // shown item. When b is not found, the unchanged previous
                                    // state is restored after the delay.
                                    if (oldList != null && oldList.isNotEmpty() && refreshIndex != null && refreshIndex >= 0) {
                                        stateAfterRefresh = MainScreenUiStateMain.PartnerProductDetails(refreshItem, oldList.updateItem(refreshIndex, refreshItem), currentUiModel.selectedType)
                                    }
                                    // Keep the loading state for 200 ms before showing the refreshed details
                                    delay(200)
                                    _uiState.value = stateAfterRefresh
                                } else {
                                    // Covers every other item type and screen state: the event is
                                    // forwarded, Loading is shown, and the state from before the
                                    // refresh is put back.
                                    _uiSpecialEventFlow.emit(event)
                                    val currentState = uiState.value
                                    // Show loading for 200 ms, then restore the previous state
                                    _uiState.value = MainScreenUiStateMain.Loading
                                    delay(200)
                                    _uiState.value = currentState
                                }
                            }
                        }
                    }
                }
            }

            // Sent last, after the collectors are launched.
            mainScreenUseCase.onAction(MainScreenAction.InitialAction())
        }
    }

    companion object {
        /**
         * Checks the partner list first, then the paging source, and otherwise falls back to
         * Loading. A model with no partner list and an empty source gives Empty. A non-empty
         * source gives Content with an empty first list.
         */
        private fun generateUiState(model: MainScreenUiModel): MainScreenUiStateMain {
            return if (model.partnersProductList != null) {
                MainScreenUiStateMain.PartnerProductDetails(
                    model.subItem,
                    model.partnersProductList,
                    model.selectedType,
                )
            } else if (model.source != null) {
                if (model.source.isEmpty()) {
                    MainScreenUiStateMain.Empty
                } else {
                    MainScreenUiStateMain.Content(emptyList(), model.selectedType, model.subItem, model.source)
                }
            } else {
                MainScreenUiStateMain.Loading
            }
        }
    }
}
