/*
 * Section view model for the TV box: it starts in Loading and builds the live events state from
 * each rows source.
 */
package com.tordanor.android.live_events_ui.presentation.stb

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.stb.base_controls.StbSectionViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.LiveEventsMainUiState
import com.tordanor.android.mainscreen_core.SectionUseCase

class StbLiveEventsViewModel(
    val useCase: SectionUseCase
) : StbSectionViewModel<LiveEventsMainUiState>(useCase, LiveEventsMainUiState.Loading) {

    /**
     * A source with no rows gives Empty; any other gives Content.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) LiveEventsMainUiState.Empty else LiveEventsMainUiState.Content(source)
}
