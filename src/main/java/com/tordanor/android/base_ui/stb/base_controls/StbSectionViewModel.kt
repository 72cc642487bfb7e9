package com.tordanor.android.base_ui.stb.base_controls

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.mainscreen_core.SectionAction
import com.tordanor.android.mainscreen_core.SectionUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A TV-box section shown as rows: its state is built from each paging source the use case sends,
 * as the phone's sections do.
 */
abstract class StbSectionViewModel<S>(
    private val useCase: SectionUseCase,
    initialState: S,
    private val startsWithRows: Boolean = true
) : StbBaseViewModel() {

    protected val _uiState: MutableState<S> = mutableStateOf(initialState)
    val uiState: State<S> = _uiState

    protected abstract fun generateUiState(source: RowsPagingSource): S

    override fun onCreateLogic() {
        // The collector is launched once, even if this is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true

            viewModelScope.launch(Dispatchers.IO) {
                useCase.source.collectLatest { if (it is RowsPagingSource) _uiState.value = generateUiState(it) }
            }

            if (startsWithRows) useCase.onAction(SectionAction.InitialAction)
        }
    }

    /** A picked item of the section's rows opens where it belongs. */
    fun openItem(item: Any?) = useCase.onAction(OpenItemAction(item))
}
