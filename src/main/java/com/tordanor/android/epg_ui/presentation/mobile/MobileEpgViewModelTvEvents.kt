/*
 * Applies TV model values to the mobile EPG ViewModel, without taking singleMutex. Payment updates
 * for channels and bundles either go to the UI as events or briefly show Loading and then restore
 * the previous state. A media object event sets the item to play. Every other event is ignored.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import com.tordanor.android.epg_ui.presentation.EpgMainUiState

import kotlinx.coroutines.delay

suspend fun handleTvModelEvent(
        model: MobileEpgViewModel,
        modelValue: TvModelValue,
) {
    val event = modelValue.event
    when (event) {
        is CommonEvent.RefreshPaymentStateEvent -> {
            val paymentObject = event.item
            when (paymentObject) {
                is ChannelItem -> {
                    if (!isContentAvailable(paymentObject.channel.free, paymentObject.channel.purchaseInfo)) {
                        model._uiSpecialEventFlow.emit(event)
                    } else {
                        // Server-sent updates reach the UI even when the channel is already
                        // available.
                        if (event.isSseEvent) model._uiSpecialEventFlow.emit(event)

                        if (event.successAction != null) {
                            event.successAction?.invoke()
                        } else {
                            val stateBeforeProcess = model.uiState.value
                            model._uiState.value = EpgMainUiState.Loading
                            delay(300)
                            model._uiState.value = stateBeforeProcess
                        }
                    }
                }
                is BundleItem -> {
                    // The free flag is fixed to false, so only the purchase info decides, and an
                    // unavailable bundle changes nothing.
                    if (!isContentAvailable(false, paymentObject.purchaseInfo)) return
                    if (event.isSseEvent) model._uiSpecialEventFlow.emit(event)
                    val stateBeforeProcess = model.uiState.value
                    model._uiState.value = EpgMainUiState.Loading
                    // Bundles flash Loading for 250 ms, while channels flash it for 300 ms.
                    delay(250)
                    model._uiState.value = stateBeforeProcess
                }
            }
        }
        is CommonEvent.MediaObjectEvent -> {
            // Each event replaces the item that playerItemState exposes.
            model._playerItemState.value = event.mediaObject
        }
        else -> {}
    }
}
