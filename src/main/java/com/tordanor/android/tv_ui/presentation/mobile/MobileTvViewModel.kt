package com.tordanor.android.tv_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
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
                combine(tvUseCase.source, tvUseCase.modelObjectState, tvUseCase.state, tvUseCase.channels, tvUseCase.types, ::generateUiState)
                    .collectLatest { _uiState.value = it }
            }

            tvUseCase.onAction(TvAction.InitialAction)
        }
    }

    /** A picked channel becomes the selected channel through the use case. */
    fun onAction(action: TvAction) {
        tvUseCase.onAction(action)
    }

    /** All channels show as rows of their categories, a category's as a grid. */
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
