/*
 * Keeps the phone's TV state as Compose state and passes the user's actions to the use case. The
 * state is Loading until the combined flow's first emission. After that, each emitted state
 * replaces it and the screen recomposes. onCreateLogic starts the collector, then sends the
 * initial action, only on its first call.
 */
package com.tordanor.android.tv_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.uiStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileTvViewModel(
    val tvUseCase: TvUseCase
) : MobileBaseViewModel() {

    private val _uiState = mutableStateOf<TvUiState>(TvMainUiState.Loading)
    val uiState: State<TvUiState> = _uiState

    override fun onCreateLogic() {
        // The collector is launched once, even if this is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher and writes each new state into the Compose state,
                // which the screen reads through uiState.value.
                tvUseCase.uiStates().collectLatest { _uiState.value = it }
            }

            // Sent once, right after the collector's launch, so the use case starts filling the
            // flows the collector combines.
            tvUseCase.onAction(TvAction.InitialAction)
        }
    }

    /** A picked channel becomes the selected channel through the use case. */
    fun onAction(action: TvAction) {
        tvUseCase.onAction(action)
    }
}
