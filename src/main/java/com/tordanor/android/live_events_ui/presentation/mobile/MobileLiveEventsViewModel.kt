package com.tordanor.android.live_events_ui.presentation.mobile

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileSectionViewModel
import com.tordanor.android.mainscreen_core.SectionUseCase

class MobileLiveEventsViewModel(
    val useCase: SectionUseCase
) : MobileSectionViewModel<LiveEventsMainUiState>(useCase, LiveEventsMainUiState.Loading) {

    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) LiveEventsMainUiState.Empty else LiveEventsMainUiState.Content(source)
}
