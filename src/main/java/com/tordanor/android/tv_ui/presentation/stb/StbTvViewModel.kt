package com.tordanor.android.tv_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.uiStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The TV box's TV section: the categories as rows of their channels, or one category's channels. */
class StbTvViewModel(val tvUseCase: TvUseCase) : StbBaseViewModel() {
    private val _uiState = mutableStateOf<TvUiState>(TvMainUiState.Loading)
    val uiState: State<TvUiState> = _uiState

    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                tvUseCase.uiStates().collectLatest { _uiState.value = it }
            }
            tvUseCase.onAction(TvAction.InitialAction)
        }
    }

    fun onAction(action: TvAction) {
        tvUseCase.onAction(action)
    }
}
