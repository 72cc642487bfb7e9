/*
 * Reads the view model's UI state and works out the message for the no-content view. The view's
 * retry calls onRetry on the view model.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.error_feature.presentation.mobile.ErrorUiState
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel

/**
 * The error screen: the server's message for the error, else a text of its own for a lost
 * connection or any other error, and a retry. Back asks whether to leave the app.
 */
@Composable
fun MobileErrorScreen(model: MobileErrorViewModel, onExitDialog: () -> Unit) {
    val localizator = LocalAppLocalizator.current
    BackHandler { onExitDialog() }
    // For example, Content with a null message and NO_INTERNET_CONNECTION shows the no-connection
    // text. A non-null message is used whatever the error is. Empty passes null as the message.
    val message = when (val state = model.uiState.value) {
        ErrorUiState.Empty -> null
        is ErrorUiState.Content -> state.message ?: localizator.translateStringRes(
            if (state.error == InternalErrorResult.NETWORK_EXCEPTION || state.error == InternalErrorResult.NO_INTERNET_CONNECTION) {
                R.string.mobile_error_no_internet_connection
            } else {
                R.string.mobile_error_common
            }
        )
    }
    // The retry button is shown in every state, Empty included.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        MobileNoContentDefault(isRetryVisible = true, isCentered = true, onRetry = model::onRetry, message = message)
    }
}
