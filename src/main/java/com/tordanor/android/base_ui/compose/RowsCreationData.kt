package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.SourceDataType

/** A row's type and its first page of items. */
class RowContent(val type: SourceDataType, val items: List<Any>)

/** What the rows wrapper hands its row source for each row: the row, the width it has, its scroll state. */
class RowsCreationData(val content: RowContent, val width: Dp, val state: LazyListState)
