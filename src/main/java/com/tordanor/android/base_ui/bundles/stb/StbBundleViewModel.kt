/*
 * Turns the section use case's rows source into the TV-box bundle screen's state, reusing the
 * phone's BundlesUiState; the base class starts it at Loading.
 */
package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.bundles.mobile.BundlesUiState
import com.tordanor.android.base_ui.stb.base_controls.StbSectionViewModel
import com.tordanor.android.mainscreen_core.SectionUseCase

/**
 * The bundles to buy on the TV box, a row a kind: TV, movies, TV shows.
 */
class StbBundleViewModel(
    val useCase: SectionUseCase
) : StbSectionViewModel<BundlesUiState>(useCase, BundlesUiState.Loading) {

    /**
     * A source with no rows becomes Empty; any other becomes Content.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) BundlesUiState.Empty else BundlesUiState.Content(source)
}
