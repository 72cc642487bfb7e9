/*
 * Collects the use case's sources on the IO dispatcher, turns each paging source into the state
 * through the given mapping, and passes picked items on to the use case. Each call to start
 * launches another collector, so start must run once per scope.
 */
package com.tordanor.android.base_ui.mobile.base_controls

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.mainscreen_core.SectionAction
import com.tordanor.android.mainscreen_core.SectionUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A section shown as rows, which the phone's and the TV box's view models share: its state is built
 * from each paging source the use case sends.
 */
class SectionScreenModel<S>(
    private val useCase: SectionUseCase,
    initialState: S,
    private val startsWithRows: Boolean,
    private val generateUiState: (RowsPagingSource) -> S,
) {
    val state: MutableState<S> = mutableStateOf(initialState)

    /** Follows the use case in [scope], and starts it where the section starts with its rows. */
    fun start(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            // collectLatest cancels a mapping still running when a newer source comes; anything
            // that is not a paging source is ignored, and the state stays as it was.
            useCase.source.collectLatest { if (it is RowsPagingSource) state.value = generateUiState(it) }
        }
        if (startsWithRows) useCase.onAction(SectionAction.InitialAction)
    }

    /** A picked item of the section's rows opens where it belongs. */
    fun openItem(item: Any?) = useCase.onAction(OpenItemAction(item))
}
