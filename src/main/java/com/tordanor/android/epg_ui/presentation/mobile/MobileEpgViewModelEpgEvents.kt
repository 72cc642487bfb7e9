/*
 * Applies EPG model values to the mobile EPG ViewModel. It runs under the ViewModel's singleMutex.
 * The three EPG events rebuild currentModel from the use case model and then ask for a state
 * rebuild. That rebuild only runs after this handler returns and frees the lock. Payment and
 * single-channel refresh events go to the UI or briefly flash the Loading state.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.epg_core.entity.EpgEvent
import com.tordanor.android.epg_core.entity.EpgModelValue
import com.tordanor.android.epg_ui.presentation.EpgMainUiState

import kotlinx.coroutines.delay
import kotlinx.collections.immutable.toPersistentList

suspend fun handleEpgModelEvent(
        model: MobileEpgViewModel,
        modelValue: EpgModelValue,
) {
    val event = modelValue.event

    when (event) {
        is TvEvent.RefreshSingleChannelEvent -> {
            model._uiSpecialEventFlow.emit(event)
        }

        is EpgEvent.StartEvent -> {
            // Takes the new paging key and types from the event. It keeps the source items and the
            // first-page flag as they were.
            model.currentModel = generateEpgUiModel(
                    model.useCase.model,
                    model.currentModel.sourceItems,
                    event.pagingKey,
                    event.types.toPersistentList(),
                    model.currentModel.isFirstPagingWasCome
            )
            model.handleUpdateEvent()
        }

        is EpgEvent.RefreshSelectedChannel -> {
            // Keeps every local field, so only what generateEpgUiModel reads from the use case
            // model changes.
            model.currentModel = generateEpgUiModel(
                    model.useCase.model,
                    model.currentModel.sourceItems,
                    model.currentModel.sourceKey,
                    model.currentModel.types,
                    model.currentModel.isFirstPagingWasCome
            )
            model.handleUpdateEvent()
        }

        is EpgEvent.RefreshCategory -> {
            // Only the paging key changes; types and source items carry over.
            model.currentModel = generateEpgUiModel(
                    model.useCase.model,
                    model.currentModel.sourceItems,
                    event.pagingKey,
                    model.currentModel.types,
                    model.currentModel.isFirstPagingWasCome
            )
            model.handleUpdateEvent()
        }

        is CommonEvent.RefreshPaymentStateEvent -> {
            // An item other than ChannelItem is ignored.
            when (val paymentObject = event.item) {
                is ChannelItem -> {
                    if (!isContentAvailable(paymentObject.channel.free, paymentObject.channel.purchaseInfo)) {
                        model._uiSpecialEventFlow.emit(event)
                    } else if (event.successAction != null) {
                        event.successAction?.invoke()
                    } else {
                        // Because the lock is held through the delay, no rebuild can land between
                        // saving and restoring this state.
                        val stateBeforeProcess = model.uiState.value
                        model._uiState.value = EpgMainUiState.Loading
                        delay(300)
                        model._uiState.value = stateBeforeProcess
                    }
                }
            }
        }
    }
}
