/*
 * Turns the section use case's rows source into the phone bundle screen's state; the base class
 * starts it at Loading.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.mobile.base_controls.MobileSectionViewModel
import com.tordanor.android.mainscreen_core.SectionUseCase

/**
 * The bundles to buy, a row a kind: TV, movies, TV shows.
 */
class MobileBundleViewModel(
    val useCase: SectionUseCase
) : MobileSectionViewModel<BundlesUiState>(useCase, BundlesUiState.Loading) {

    /**
     * A source with no rows becomes Empty; any other becomes Content.
     */
    override fun generateUiState(source: RowsPagingSource) =
        if (source.isEmpty()) BundlesUiState.Empty else BundlesUiState.Content(source)
}
