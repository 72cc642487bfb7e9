// Stand-in for the compiled form's facade of Compose foundation's LazyGridState.kt (see README).
package androidx.compose.foundation.lazy.grid

import androidx.compose.runtime.Composer

/**
 * The mask is ignored, so defaulted arguments pass their raw values.
 */
object LazyGridStateKt {
    /** rememberLazyGridState as compiled callers pass it: index, offset, the defaults' mask, the composer. */
    @JvmStatic
    fun rememberLazyGridState(initialFirstVisibleItemIndex: Int, initialFirstVisibleItemScrollOffset: Int, default: Int, composer: Composer?): LazyGridState =
        rememberLazyGridState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset)
}
