/*
 * Drives one network check pass for the details screen, and does nothing unless the state is
 * CheckInProgress. It marks the internet item as Checking, notifies the listener, waits 1.5
 * seconds, runs the supplied check action in this scope, then moves focus to the cancel button
 * after the next frame.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.main_frame.connectionEngine
import com.tordanor.android.base_core.domain.main_frame.systemProvider

import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.safeRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

import kotlin.time.DurationUnit
import kotlin.time.toDuration

suspend fun CoroutineScope.stbNetworkDetailsStateCheck(
    actionAfterConnectionChecking: CoroutineScope.() -> Unit,
    checkStateChanged: (CheckingState) -> Unit,
    cancelBtnRequester: FocusRequester,
    currentState: MutableState<CheckingState>,
    internetCheckingState: MutableState<ConnectionItemState>,
) {
    if (currentState.value != CheckingState.CheckInProgress) {
        return
    }

    internetCheckingState.value = ConnectionItemState.Checking
    // Because of the guard above, this always reports CheckInProgress.
    checkStateChanged(currentState.value)

    // A missing connection engine or provider is only logged; the check still goes on.
    if (connectionEngine == null || systemProvider == null) {
        SPlog.e("Network", "Net repository didn't set!")
    }

    // The pause comes before the action, so each pass takes at least 1.5 seconds.
    delay(1.5.toDuration(DurationUnit.SECONDS))

    actionAfterConnectionChecking()

    awaitFrame()
    safeRequest(cancelBtnRequester)
}
