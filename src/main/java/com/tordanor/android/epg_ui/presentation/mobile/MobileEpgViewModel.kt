/*
 * ViewModel for the mobile EPG screen. It keeps an EpgUiModel snapshot in currentModel, turns it
 * into an EpgMainUiState held in Compose state, and exposes a shared flow of one-off events and a
 * state flow holding the media object to play. onCreateLogic starts three collectors on the IO
 * dispatcher and then sends the initial action to the EPG use case. EPG model values are handled
 * under singleMutex, the same lock that handleUpdateEvent takes, so a model change and a state
 * rebuild never overlap. The handler functions write currentModel and the underscore-prefixed
 * fields directly.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.epg_core.EpgState
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.EpgUiModel
import com.tordanor.android.epg_ui.presentation.EpgUiState
import com.tordanor.android.tv_core.TvUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MobileEpgViewModel(
        val useCase: EpgUseCase,
        val tvUseCase: TvUseCase
) : MobileBaseViewModel() {

    /**
     * Starts with no source items, an empty paging key, no types and the first-page flag false, so
     * the first state is not Content.
     */
    var currentModel: EpgUiModel = generateEpgUiModel(useCase.model, null, "", null, false)

    val _uiState = mutableStateOf<EpgUiState>(generateUiState(currentModel))
    val uiState: State<EpgUiState> = _uiState

    /**
     * The flow has no replay, so an event emitted while nothing collects specialEventFlow is
     * dropped.
     */
    val _uiSpecialEventFlow = MutableSharedFlow<Event>()
    val specialEventFlow: SharedFlow<Event> get() = _uiSpecialEventFlow

    /**
     * Stays null until a media object event arrives from the TV model flow.
     */
    val _playerItemState = MutableStateFlow<TordanorMediaObject?>(null)
    val playerItemState: StateFlow<TordanorMediaObject?> get() = _playerItemState

    val singleMutex = Mutex()

    // Rebuilds the UI state from the current model in the background
    fun handleUpdateEvent() {
        // The state is built from currentModel when this coroutine runs, not when it is launched,
        // and under the lock, so the last rebuild to run reflects the latest model.
        viewModelScope.launch(Dispatchers.IO) {
            singleMutex.withLock { _uiState.value = generateUiState(currentModel) }
        }
    }

    /**
     * Picks the screen state from the types list and the first-page flag. Non-null types with a
     * first page give Content, even when the list is empty. An empty list before the first page
     * gives Empty. Null or non-empty types before the first page give Loading, with one exception
     * described below.
     */
    fun generateUiState(model: EpgUiModel): EpgMainUiState {
        val types = model.types
        val source = model.sourceItems
        val modelState = model.state

        var state: EpgMainUiState = EpgMainUiState.Loading

        // For example, types = [] with isFirstPagingWasCome false skips this branch and the next
        // one, and ends in Empty.
        if (types != null && model.isFirstPagingWasCome) {
            state = EpgMainUiState.Content(
                    source,
                    (modelState as EpgState.Main).type,
                    model.selectedChannel,
                    types
            )
        } else if (types == null || types.isNotEmpty()) {
            val mainState = modelState as EpgState.Main
            // Matching the identity key against the default key for the selected type means only
            // an empty result from the default all-category request reads as Empty. An empty page
            // from any other key keeps Loading.
            if (mainState.type.typeId == SpecialCategoryHelper.allCategory.id && source?.isEmpty() == true
                    && source.identityKey == formDefaultPagingKey((modelState).type.typeId.toString(), PagingRequestType.Default.toString(), "", modelState.type)
            ) {
                state = EpgMainUiState.Empty
            }
        } else {
            state = EpgMainUiState.Empty
        }
        return state
    }

    override fun onCreateLogic() {
        // Makes repeated calls a no-op, so the collectors are started once per ViewModel.
        if (isAlreadyCreateLogicDone) return
        isAlreadyCreateLogicDone = true

        viewModelScope.launch(Dispatchers.IO) {
            tvUseCase.modelObjectState
                    .collect {
                        handleTvObjectModelValue(this@MobileEpgViewModel, it)
                    }
        }

        viewModelScope.launch(Dispatchers.IO) {
            useCase.model
                    .collect {
                        // Holding the lock while handling means a rebuild launched from the
                        // handler waits until the handler returns.
                        singleMutex.withLock {
                            handleEpgModelEvent(this@MobileEpgViewModel, it)
                        }
                    }
        }

        viewModelScope.launch(Dispatchers.IO) {
            tvUseCase.modelFlow
                    .collect {
                        handleTvModelEvent(this@MobileEpgViewModel, it)
                    }
        }
        // Sent after the collectors are launched, but launch does not wait for them to begin
        // collecting.
        useCase.onAction(EpgAction.InitialAction)
    }

}
