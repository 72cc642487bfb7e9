/*
 * The TV box's search state: each search sets loading first, then the next paging source becomes
 * empty or content depending on whether it holds anything. startsWithRows is false, so starting
 * sends no initial action.
 */
package com.tordanor.android.base_ui.global_search.stb

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.stb.base_controls.StbSectionViewModel
import com.tordanor.android.mainscreen_core.SectionAction
import com.tordanor.android.mainscreen_core.SectionUseCase

/**
 * Rows of the channels, movies and TV shows whose names hold the query typed on the TV box.
 */
class StbGlobalSearchViewModel(
    val useCase: SectionUseCase
) : StbSectionViewModel<GlobalSearchUiState>(useCase, GlobalSearchUiState.Empty, startsWithRows = false) {

    fun onAction(action: SectionAction.SearchAction) {
        // Set before the action is sent, so a source that arrives right away is not covered by a
        // later loading state.
        _uiState.value = GlobalSearchUiState.Loading
        useCase.onAction(action)
    }

    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) GlobalSearchUiState.Empty else GlobalSearchUiState.Content(source)
}
