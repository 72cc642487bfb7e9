package androidx.compose.runtime.snapshots

import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState

/**
 * A vertical row's wish to hide the other rows (the merged class's body 2; the shrinker named it
 * after a library lambda): true makes row index the only one shown, false shows all again.
 */
class `SnapshotStateList$addAll$1`(
    private val state: LazyRowsState,
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function1<Boolean, Unit> {
    override fun invoke(hide: Boolean) {
        state.rowHidingOthers.value = if (hide) index else null
    }
}
