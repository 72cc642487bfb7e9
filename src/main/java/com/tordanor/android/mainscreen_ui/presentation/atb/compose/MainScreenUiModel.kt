/*
 * Bundles what the TV home draws: its row types, their paging source, the partner products and the
 * current selection, plus a builder that takes the selection from a SelectionModel.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.SelectionModel
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * All fields are nullable. With a null model, subItem and selectedType are null, and the builder
 * leaves partnersProductList and source null unless they are given.
 */
class MainScreenUiModel(
    val data: List<CustomSourceType>?,
    val source: RowsPagingSource?,
    val partnersProductList: List<BaseNameEntity>?,
    val subItem: BaseNameEntity?,
    val selectedType: SourceDataType?
)

/**
 * The selected type and partner come from the use case's model.
 */
fun generateMainScreenUiModel(
    model: SelectionModel?,
    data: List<CustomSourceType>?,
    partnersProductList: List<BaseNameEntity>? = null,
    source: RowsPagingSource? = null
) = MainScreenUiModel(data, source, partnersProductList, model?.subItem, model?.selectedType)
