package com.tordanor.android.tv_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The TV box's TV section: the categories as rows of their channels, or one category's channels. */
class StbTvViewModel(val tvUseCase: TvUseCase) : StbBaseViewModel() {
    private val _uiState = mutableStateOf<TvUiState>(TvMainUiState.Loading)
    val uiState: State<TvUiState> = _uiState

    override fun onCreateLogic() {
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            viewModelScope.launch(Dispatchers.IO) {
                combine(tvUseCase.source, tvUseCase.modelObjectState, tvUseCase.state, tvUseCase.channels, tvUseCase.types, ::generateUiState)
                    .collectLatest { _uiState.value = it }
            }
            tvUseCase.onAction(TvAction.InitialAction)
        }
    }

    fun onAction(action: TvAction) {
        tvUseCase.onAction(action)
    }

    private fun generateUiState(
        source: PagingSource?,
        selectedChannel: ChannelItem?,
        state: TvState,
        channels: PagingSource?,
        types: List<SourceDataType>
    ): TvMainUiState = when {
        state.type != SourceDataType.DefaultType ->
            if (channels == null) TvMainUiState.LoadingGridType
            else TvMainUiState.ContentGridType(channels, state, selectedChannel, types.toPersistentList())
        source !is RowsPagingSource -> TvMainUiState.Loading
        source.isEmpty() -> TvMainUiState.Empty
        else -> TvMainUiState.ContentRowType(source, selectedChannel, state)
    }
}
