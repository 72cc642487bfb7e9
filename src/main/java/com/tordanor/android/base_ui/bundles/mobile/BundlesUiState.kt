/*
 * The three states bundle screens switch on; only Content carries data, a RowsPagingSource of
 * bundle rows.
 */
package com.tordanor.android.base_ui.bundles.mobile

import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

sealed class BundlesUiState {
    object Loading : BundlesUiState()

    object Empty : BundlesUiState()

    data class Content(val source: RowsPagingSource) : BundlesUiState()
}
