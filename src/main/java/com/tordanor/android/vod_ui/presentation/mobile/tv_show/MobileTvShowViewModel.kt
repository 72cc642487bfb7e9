/*
 * The mobile TV-shows section's view model: the mobile section base starts it in Loading, and
 * generateUiState maps each rows source to Empty or Content.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileSectionViewModel
import com.tordanor.android.vod_core.tv_show.TvShowUseCase

class MobileTvShowViewModel(
    val useCase: TvShowUseCase
) : MobileSectionViewModel<TvShowMainUiState>(useCase, TvShowMainUiState.Loading) {

    /**
     * It follows the same rule as the movies view model: an empty source gives Empty, and any
     * other source is wrapped in Content.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) TvShowMainUiState.Empty else TvShowMainUiState.Content(source)
}
