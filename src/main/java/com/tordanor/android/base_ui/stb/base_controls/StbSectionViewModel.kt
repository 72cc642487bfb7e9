/*
 * Gives TV-box sections the same rows handling as the phone's: state lives in a
 * SectionScreenModel, started in the view model scope on the first onCreateLogic, and each
 * subclass maps a paging source to its state.
 */
package com.tordanor.android.base_ui.stb.base_controls

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.SectionScreenModel
import com.tordanor.android.mainscreen_core.SectionUseCase

/**
 * A TV-box section shown as rows: its state is built from each paging source the use case sends,
 * as the phone's sections do.
 */
abstract class StbSectionViewModel<S>(
    useCase: SectionUseCase,
    initialState: S,
    startsWithRows: Boolean = true
) : StbBaseViewModel() {

    private val screen = SectionScreenModel(useCase, initialState, startsWithRows) { generateUiState(it) }
    /**
     * Subclasses write through _uiState, for example to set loading before a search; screens only
     * read uiState, and both are the same state object.
     */
    protected val _uiState: MutableState<S> get() = screen.state
    val uiState: State<S> get() = screen.state

    protected abstract fun generateUiState(source: RowsPagingSource): S

    override fun onCreateLogic() {
        // The collector is launched once, even if this is called again.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            screen.start(viewModelScope)
        }
    }

    /** A picked item of the section's rows opens where it belongs. */
    fun openItem(item: Any?) = screen.openItem(item)
}
