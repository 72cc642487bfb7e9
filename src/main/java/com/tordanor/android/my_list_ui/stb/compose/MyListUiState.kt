/*
 * The states both list screens switch on: loading, empty, and content with the rows' source and
 * the selection.
 */
package com.tordanor.android.my_list_ui.stb.compose

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

interface MyListUiState

sealed class MyListUiStateMain : MyListUiState {
    object Loading : MyListUiStateMain()

    object Empty : MyListUiStateMain()

    /**
     * listItems is never null; the screens check it for rows themselves.
     */
    data class Content(val listItems: RowsPagingSource, val selectedType: SourceDataType?, val subItem: BaseNameEntity?) : MyListUiStateMain()
}
