/*
 * The states that both main screens switch on: two loading states, empty, rows content backed by a
 * paging source, and a partner's product list.
 */
package com.tordanor.android.mainscreen_ui.presentation.common

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

interface MainScreenUiState

sealed class MainScreenUiStateMain : MainScreenUiState {
    object Loading : MainScreenUiStateMain()

    object Empty : MainScreenUiStateMain()

    /**
     * Neither screen shown treats it differently from Loading; both draw their skeleton.
     */
    object PartnerProductDetailsLoading : MainScreenUiStateMain()

    /**
     * Unlike the use cases' flows, source here is never null.
     */
    data class Content(
        val stubs: List<Any?>,
        val selectedCategory: SourceDataType?,
        val selectedPartner: BaseNameEntity?,
        val source: RowsPagingSource
    ) : MainScreenUiStateMain()

    data class PartnerProductDetails(
        val selectedPartner: BaseNameEntity?,
        val partnersProductList: List<BaseNameEntity>,
        val selectedCategory: SourceDataType?
    ) : MainScreenUiStateMain()
}
