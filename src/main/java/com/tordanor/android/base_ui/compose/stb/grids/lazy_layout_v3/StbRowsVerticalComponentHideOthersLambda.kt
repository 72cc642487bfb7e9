/*
 * Writes LazyRowsState.rowHidingOthers, where the last call wins; false from any row, not only the
 * hiding one, shows all rows again.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

/**
 * A vertical row's wish to hide the other rows: true makes row index the only one shown, false
 * shows all again.
 */
class StbRowsVerticalComponentHideOthersLambda(
    private val state: LazyRowsState,
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function1<Boolean, Unit> {
    override fun invoke(hide: Boolean) {
        state.rowHidingOthers.value = if (hide) index else null
    }
}
