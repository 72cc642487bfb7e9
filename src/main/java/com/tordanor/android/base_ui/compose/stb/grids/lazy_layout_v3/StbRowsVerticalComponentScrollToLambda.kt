/*
 * Scrolls a row to an item index without blocking the caller. invoke launches a coroutine in the
 * given scope, which scrolls the LazyGridState when isUseBaseState is true and otherwise scrolls
 * the MinaListState at offset 0.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StbRowsVerticalComponentScrollToLambda(
    val isUseBaseState: Boolean,
    val baseState: LazyGridState,
    val minaState: MinaListState,
) : Function2<Int, CoroutineScope, Unit> {
    override fun invoke(index: Int, scope: CoroutineScope) {
        scope.launch {
            if (isUseBaseState) baseState.scrollToItem(index) else minaState.scrollToItem(index, 0)
        }
    }
}
