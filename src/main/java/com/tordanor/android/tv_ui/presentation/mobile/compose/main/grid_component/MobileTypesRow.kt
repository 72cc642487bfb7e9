package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.mobile.components.MobileCategoriesRow

/** The TV categories above the grid; a click opens the category's channels. */
@Composable
fun MobileTypesRow(
    modifier: Modifier,
    categories: List<SourceDataType>,
    selectedCategoryId: Int,
    onActionFunc: (Any?) -> Unit,
) = MobileCategoriesRow(categories, selectedCategoryId, modifier) { onActionFunc(TvAction.SelectCategory(it)) }
