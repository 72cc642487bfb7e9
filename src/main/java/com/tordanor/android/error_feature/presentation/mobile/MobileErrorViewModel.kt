/*
 * Turns the error use case's state flow into Compose state for the error screen and forwards
 * retries to the use case. The collection starts once, on the first onCreateLogic, and runs in the
 * view model's scope.
 */
package com.tordanor.android.error_feature.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.error_feature.domain.ErrorAction
import com.tordanor.android.error_feature.domain.ErrorUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

sealed class ErrorUiState {
    /** No error to show. */
    object Empty : ErrorUiState()

    data class Content(val error: InternalErrorResult?, val message: String?) : ErrorUiState()
}

class MobileErrorViewModel(
    val useCase: ErrorUseCase
) : MobileBaseViewModel() {

    private val _uiState = mutableStateOf<ErrorUiState>(ErrorUiState.Empty)
    val uiState: State<ErrorUiState> = _uiState

    override fun onCreateLogic() {
        // The flag keeps repeated onCreateLogic calls from starting a second collector.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // A null error is skipped, so once Content is shown it stays until a new error
                // replaces it.
                useCase.error.collectLatest { error -> error?.let { _uiState.value = ErrorUiState.Content(it.error, it.message) } }
            }
        }
    }

    fun onRetry() = useCase.onAction(ErrorAction.RetryAction)
}
