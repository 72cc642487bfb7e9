/*
 * Holds what the list screen draws: the rows' paging source and the selected type and item, all of
 * which may be null.
 */
package com.tordanor.android.my_list_ui

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

class MyListUiModel(val source: RowsPagingSource?, val selectedType: SourceDataType?, val subItem: BaseNameEntity?)
