/*
 * Sets loading on each search and turns each paging source from the use case into an empty or
 * content state. startsWithRows is false, so no initial action is sent, and the state stays empty
 * until a source arrives.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileSectionViewModel
import com.tordanor.android.mainscreen_core.SectionAction
import com.tordanor.android.mainscreen_core.SectionUseCase

/**
 * Rows of the channels, movies and TV shows whose names hold the query.
 */
class MobileGlobalSearchViewModel(
    val useCase: SectionUseCase
) : MobileSectionViewModel<GlobalSearchUiState>(useCase, GlobalSearchUiState.Empty, startsWithRows = false) {

    fun onAction(action: SectionAction.SearchAction) {
        _uiState.value = GlobalSearchUiState.Loading
        useCase.onAction(action)
    }

    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) GlobalSearchUiState.Empty else GlobalSearchUiState.Content(source)
}
