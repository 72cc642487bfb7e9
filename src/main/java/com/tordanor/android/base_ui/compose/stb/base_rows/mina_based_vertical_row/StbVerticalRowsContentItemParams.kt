package com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState

/** What a vertical rows component gives the content of one of its rows. */
data class StbVerticalRowsContentItemParams(
    val entity: BaseIdEntity,
    val dimensions: MinaListPxDimensions,
    val minaState: MinaListState,
    val isComponentFocused: Function0<*>,
    val updateSelectedInternalRowItemLambda: (Any?) -> Any?,
    val width: Float,
    val lazyState: LazyGridState,
)
