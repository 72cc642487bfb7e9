/*
 * Drives the set-top-box main screen by merging several use-case flows into one Compose state and
 * two side channels for the UI. onCreateLogic launches collectors for TV and movie model values,
 * for paging sources and for main-screen events. Each collector that touches the screen rebuilds
 * the shared currentUiModel, then writes generateUiState of it to uiState under singleMutex. Media
 * objects go to mediaObjectStateFlow, while channel refreshes and payment-refresh events go to
 * specialEventFlow. Once all collectors are launched, onCreateLogic sends InitialAction to the use
 * case.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.updateItem
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_core.MainScreenEvent
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.MainScreenUiModel
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.generateMainScreenUiModel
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StbMainViewModel(
    val mainScreenUseCase: MainScreenUseCase,
    private val tvUseCase: TvUseCase,
    private val catchupUseCase: CatchupUseCase,
    private val moviesUseCase: MoviesUseCase,
    private val tvShowUseCase: TvShowUseCase,
) : StbBaseViewModel() {

    /**
     * Payment-refresh coroutine. A new refresh starts only when this is null or finished, and
     * Start and PartnerProduct events cancel it.
     */
    private var refreshJob: Job? = null

    /**
     * Shared model rebuilt by every collector; each rebuild passes forward the fields it does not
     * change, such as data, partner list or paging source. With all nulls it maps to the Loading
     * state.
     */
    private var currentUiModel = generateMainScreenUiModel(model = null, data = null, partnersProductList = null)
    private val _uiState: MutableState<MainScreenUiState> = mutableStateOf(generateUiState(currentUiModel))
    val uiState: State<MainScreenUiState> = _uiState
    /**
     * Stays null until the first MediaObjectEvent arrives from the TV or movie flow.
     */
    private val _mediaObjectStateFlow = MutableStateFlow<Any?>(null)
    val mediaObjectStateFlow: StateFlow<Any?> = _mediaObjectStateFlow

    /**
     * Created without replay, so an event emitted while no one collects is not delivered to later
     * subscribers.
     */
    private val _uiSpecialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> = _uiSpecialEventFlow

    /**
     * Event types other than these two fall through the when and are ignored.
     */
    private suspend fun handleTvModelValue(value: TvModelValue) {
        when (val event = value.event) {
            is CommonEvent.MediaObjectEvent -> _mediaObjectStateFlow.value = event.mediaObject
            is TvEvent.RefreshSingleChannelEvent -> _uiSpecialEventFlow.emit(event)
        }
    }

    /**
     * Guard so that repeated calls do not start a second set of collectors or send InitialAction
     * twice.
     */
    override fun onCreateLogic() {
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        // With collectLatest, a new value cancels a handler still running for the previous one;
        // the movies flow below uses collect, so its values are handled one after another.
        viewModelScope.launch(Dispatchers.IO) {
            tvUseCase.modelFlow.collectLatest {
                handleTvModelValue(it)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            moviesUseCase.viewModelFlow.collect {
                handleTvModelValue(it)
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            mainScreenUseCase.pagingEngine.linkPagingSystem().collectLatest {
                // Other paging source types are ignored. The rebuild keeps data and the partner
                // list, so while a partner list is set the state stays PartnerProductDetails
                // instead of Content.
                if (it is RowsPagingSource) {
                    SPlog.d("Paging", "paging source come in ${this@StbMainViewModel} with type ${it.retrieveClass()}")
                    currentUiModel = generateMainScreenUiModel(
                        model = mainScreenUseCase.model,
                        data = currentUiModel.data,
                        partnersProductList = currentUiModel.partnersProductList,
                        source = it,
                    )
                    // Publishing runs in its own child of viewModelScope, so a newer paging source
                    // cancelling this collectLatest block does not cancel it; the mutex makes each
                    // read of currentUiModel and write of uiState happen as one step.
                    viewModelScope.launch(Dispatchers.IO) {
                        singleMutex.withLock {
                            val newState = generateUiState(currentUiModel)
                            // A Content state is always replaced; any other state is written only
                            // when the new one differs from it.
                            if (_uiState.value is MainScreenUiStateMain.Content) {
                                _uiState.value = newState
                            } else if (_uiState.value != newState) {
                                _uiState.value = newState
                            }
                        }
                    }
                }
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            mainScreenUseCase.eventFlow.collectLatest {
                // Each emission pairs the event with the use case model it belongs to.
                val event = it.event
                val model = it.model

                when (event) {
                    is MainScreenEvent.StartEvent -> {
                        refreshJob?.cancel()
                        // Only model and data are passed, so the previous partner list and paging
                        // source are not carried over.
                        currentUiModel = generateMainScreenUiModel(
                            model = model,
                            data = event.data,
                        )
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newState = generateUiState(currentUiModel)
                                if (_uiState.value is MainScreenUiStateMain.Content) {
                                    _uiState.value = newState
                                } else if (_uiState.value != newState) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    }

                    is MainScreenEvent.PartnerProductEvent -> {
                        refreshJob?.cancel()
                        // Drops data but keeps the paging source; since the partner list is set,
                        // generateUiState yields PartnerProductDetails.
                        currentUiModel = generateMainScreenUiModel(
                            model = model,
                            data = null,
                            partnersProductList = event.dataList,
                            source = currentUiModel.source,
                        )
                        viewModelScope.launch(Dispatchers.IO) {
                            singleMutex.withLock {
                                val newState = generateUiState(currentUiModel)
                                if (_uiState.value is MainScreenUiStateMain.Content) {
                                    _uiState.value = newState
                                } else if (_uiState.value != newState) {
                                    _uiState.value = newState
                                }
                            }
                        }
                    }

                    is CommonEvent.RefreshPaymentStateEvent -> {
                        // A refresh that arrives while one is still active is dropped, not queued.
                        if (refreshJob == null || !refreshJob!!.isActive) {
                            // Launched without a dispatcher, so it runs on the default dispatcher
                            // of viewModelScope.
                            refreshJob = viewModelScope.launch {
                                val loadingState = MainScreenUiStateMain.Loading
                                // No refresh while a loading state is already shown.
                                if (uiState.value is MainScreenUiStateMain.PartnerProductDetailsLoading) return@launch
                                if (uiState.value is MainScreenUiStateMain.Loading) return@launch

                                val item = event.item

                                if (item is PartnerProductItem) {
                                    if (uiState.value is MainScreenUiStateMain.PartnerProductDetails) {
                                        // The event is emitted before the purchase info check, so
                                        // listeners receive it even when the state is left
                                        // unchanged.
                                        _uiSpecialEventFlow.emit(event)
                                        if (item.purchaseInfo == null) {
                                            return@launch
                                        }

                                        // Kept so the screen returns to the same details if the
                                        // item is not found in the list.
                                        val rollBackState = uiState.value
                                        var newState: MainScreenUiState = rollBackState

                                        _uiState.value = MainScreenUiStateMain.PartnerProductDetailsLoading

                                        val allPartners: List<BaseNameEntity>? =
                                            (rollBackState as? MainScreenUiStateMain.PartnerProductDetails)?.partnersProductList
                                        // For example, with partners of ids 1 and 2 and an item
                                        // with id 2, currentIndex is 1 and that entry is swapped
                                        // for the item. An unknown id gives -1, and the state is
                                        // restored unchanged.
                                        val currentIndex = allPartners?.indexOfFirst { partner -> partner.id == item.id }

                                        if (allPartners != null && allPartners.isNotEmpty() && currentIndex != null && currentIndex >= 0) {
                                            newState = MainScreenUiStateMain.PartnerProductDetails(
                                                selectedPartner = item,
                                                partnersProductList = allPartners.updateItem(currentIndex, item),
                                                selectedCategory = currentUiModel.selectedType,
                                            )
                                        }

                                        // The loading state stays on screen for 200 ms before the
                                        // updated details replace it.
                                        delay(timeMillis = 200L)
                                        _uiState.value = newState
                                    } else {
                                        _uiSpecialEventFlow.emit(event)
                                        // Briefly show the loading state so the screen is redrawn, then restore it
                                        val rollBackState = uiState.value
                                        _uiState.value = loadingState
                                        delay(timeMillis = 200L)
                                        _uiState.value = rollBackState
                                    }
                                } else {
                                    // Items that are not partner products get the same brief
                                    // loading flicker, with the previous state restored after 200
                                    // ms.
                                    _uiSpecialEventFlow.emit(event)
                                    val rollBackState = uiState.value
                                    _uiState.value = loadingState
                                    delay(timeMillis = 200L)
                                    _uiState.value = rollBackState
                                }
                            }
                        }

                    }
                }
            }
        }

        mainScreenUseCase.onAction(MainScreenAction.InitialAction())
    }

    /**
     * Serialises every write of a generated state to uiState. It is initialised at construction,
     * before onCreateLogic can launch any publisher.
     */
    private val singleMutex = Mutex()
    companion object {
        // The branches are checked in order: a partner list wins over a paging source, and with
        // neither the result is Loading. For example, a model that has both a source and a partner
        // list yields PartnerProductDetails.
        private fun generateUiState(model: MainScreenUiModel): MainScreenUiStateMain {
            return when {
                model.partnersProductList != null -> MainScreenUiStateMain.PartnerProductDetails(
                    selectedPartner = model.subItem,
                    partnersProductList = model.partnersProductList!!,
                    selectedCategory = model.selectedType,
                )
                model.source != null -> {
                    // An empty source maps to Empty. A non-empty one maps to Content with an empty
                    // stubs list.
                    if (model.source!!.isEmpty()) {
                        MainScreenUiStateMain.Empty
                    } else {
                        MainScreenUiStateMain.Content(
                            stubs = listOf(),
                            selectedCategory = model.selectedType,
                            selectedPartner = model.subItem,
                            source = model.source!!,
                        )
                    }
                }
                else -> MainScreenUiStateMain.Loading
            }
        }
    }
}
