/*
 * The TV box's view model keeps two Compose states. uiState is the same screen state the phone
 * uses. uiModel is a TvUiModel rebuilt by generateTvUiModel whenever the rows, channels, TvState
 * or selection flows emit. Both collectors run on the IO dispatcher. They are started, followed by
 * the initial action, only on the first onCreateLogic call.
 */
package com.tordanor.android.tv_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.TvUiModel
import com.tordanor.android.tv_ui.presentation.stb.compose.generateTvUiModel
import com.tordanor.android.tv_ui.presentation.uiStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The TV box's TV section: the categories as rows of their channels, or one category's channels. */
class StbTvViewModel(val tvUseCase: TvUseCase) : StbBaseViewModel() {
    private val _uiState = mutableStateOf<TvUiState>(TvMainUiState.Loading)
    val uiState: State<TvUiState> = _uiState
    private val _uiModel = mutableStateOf<TvUiModel?>(null)

    /** The sources of the state shown now; a category's channels only once they are that category's. */
    val uiModel: State<TvUiModel?> = _uiModel

    override fun onCreateLogic() {
        // This guard makes the two collectors and the initial action happen only once per view
        // model.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                tvUseCase.uiStates().collectLatest { _uiState.value = it }
            }
            viewModelScope.launch(Dispatchers.IO) {
                // Any of the four flows emitting rebuilds the model from the latest value of each.
                combine(tvUseCase.source, tvUseCase.channels, tvUseCase.state, tvUseCase.modelObjectState) { rows, channels, state, selected ->
                    // The sources the section asked for: "2" its rows, "1" the channels of its category.
                    val keys = mapOf("2" to TvUseCase.ROWS_KEY, "1" to TvUseCase.channelsKey(state.type))
                    // A rows value that is not a RowsPagingSource is passed as null. The channels
                    // key follows state.type, so it changes whenever another category is opened.
                    generateTvUiModel(tvUseCase.model, rows as? RowsPagingSource, channels, selected, null, keys, null)
                }.collectLatest { _uiModel.value = it }
            }
            // Sent after both collectors are launched, and only on the first call.
            tvUseCase.onAction(TvAction.InitialAction)
        }
    }

    fun onAction(action: TvAction) {
        tvUseCase.onAction(action)
    }
}
