/*
 * Reacts to domain values from the my-list use case. A start event rebuilds the UI model from the
 * event's model while keeping the current paging source, then recomputes the screen state on the
 * IO dispatcher. A payment-state refresh either runs its success action or briefly shows loading.
 * Other events are ignored.
 */
package com.tordanor.android.my_list_ui.stb

import androidx.lifecycle.viewModelScope

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.my_list_core.MyListDomainValue
import com.tordanor.android.my_list_core.MyListEvent
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun StbMyListViewModel.handleDomainValue(value: MyListDomainValue) {
    when (val event = value.event) {
        is MyListEvent.StartEvent -> {
            // Stops a pending loading flash so it cannot later restore a state from before this
            // rebuild.
            refreshJob?.cancel()
            currentUiModel = generateMyListUiModel(value.model, currentUiModel.source)

            viewModelScope.launch(Dispatchers.IO) {
                handleUpdateEvent()
            }
        }

        is CommonEvent.RefreshPaymentStateEvent -> {
            // Only one refresh runs at a time, so a refresh event that arrives while one is still
            // active is dropped.
            if (refreshJob == null || refreshJob?.isActive == false) {
                refreshJob = viewModelScope.launch {
                    // Captured before the flash so it can be shown again after 200 ms.
                    val oldMainState = uiState.value
                    if (uiState.value !is MyListUiStateMain.Loading) {
                        // Show loading briefly, then restore the previous state
                        if (!event.isSseEvent) {
                            if (event.successAction != null) {
                                event.successAction?.invoke()
                            } else {
                                _uiState.value = MyListUiStateMain.Loading
                                delay(200)
                                _uiState.value = oldMainState
                            }
                        } else {
                            _uiState.value = MyListUiStateMain.Loading
                            delay(200)
                            _uiState.value = oldMainState
                        }
                    }
                }
            }
        }

        else -> {

        }
    }
}
