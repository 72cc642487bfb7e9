/*
 * Provides a Mina row's pixel sizes, its state and a row that takes no focus but draws its items.
 * rememberMinaListState keeps one MinaListState per call site. StbBaseMinaListFakeFocusableRow
 * writes the item count into that state on each composition and calls itemContent for every item,
 * with a width converted from pixels.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.RowStyle
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.theme.appDimens

/** A Mina row's card width and height and its paddings, in pixels: the twin of MinaListDimensions. */
data class MinaListPxDimensions(val itemWidth: Float, val itemHeight: Float, val startPadding: Float, val endPadding: Float = 0f)

/**
 * Where a Mina row stands: the index of its first shown card, the count of its cards as its content
 * reports it, and the offset its mode gives its content at the start. Nothing animates, so no scroll
 * is ever in progress.
 */
class MinaListState(initialIndex: Int, initialOffset: Int, mode: Function1<*, *>) {
    /**
     * Observable state, changed only through scrollToItem.
     */
    var firstVisibleItemIndex by mutableIntStateOf(initialIndex)
        private set
    /**
     * A plain field, not state, set by the row during composition, so readers see the count from
     * the last composition.
     */
    var itemsCount = 0
    val isScrollInProgress = false

    /**
     * Computed once at construction by calling mode with this state; mode must return an Offset or
     * the cast throws, and firstVisibleItemIndex is already set when it runs.
     */
    @Suppress("UNCHECKED_CAST")
    val initialContentOffset = (mode as (Any?) -> Any?)(this) as Offset

    /**
     * Jumps at once, with no animation and no suspension.
     */
    suspend fun scrollToItem(index: Int, offset: Int) {
        firstVisibleItemIndex = index
    }
}

/** A Mina row's state, kept across recompositions; compiled callers pass the composer before the mode. */
@Composable
fun rememberMinaListState(initialIndex: Int, initialOffset: Int, composer: Composer?, mode: Function1<*, *>): MinaListState =
    remember { MinaListState(initialIndex, initialOffset, mode) }

/**
 * A row of placeholder cards, one per item, each drawn by itemContent with the item, its place, its
 * size and whether it is focused (never: the row takes no focus).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbBaseMinaListFakeFocusableRow(
    items: ListDto,
    itemContent: Function8<*, *, *, *, *, *, *, *, *>,
    state: MinaListState,
    rowHeight: Dp,
    title: String,
    isComponentFocused: Function0<*>,
    updateSelectedInternalRowItemLambda: (Any?) -> Any?,
    stubItem: Function6<*, *, *, *, *, *, *>,
    sharedEvents: Function2<*, *, *>,
    isNeedHeader: Boolean,
    isFakeFocusEnabled: Boolean,
    isStub: Boolean,
    isCarousel: Boolean,
    width: Float,
    offset: Float,
    dimensions: MinaListPxDimensions,
    key: String,
    style: RowStyle,
    composer: Composer? = null,
    changed: Int = 0,
    changed1: Int = 0,
    default: Int = 0,
) {
    // Density turns dimensions.itemWidth from pixels into dp: 300 px at density 1.5 gives 200.dp.
    val density = LocalContext.current.resources.displayMetrics.density
    // Set on every composition, so totalCount readers such as the auto-scroll loop see the current
    // list size, and an empty list gives 0, which pauses the turning.
    state.itemsCount = items.list.size
    Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
        // Each call passes focused as false and a bare Modifier, and rowHeight goes through as is,
        // since only the width arrives in pixels.
        items.list.forEachIndexed { index, item ->
            (itemContent as Function8<Any?, Int, Boolean, Dp, Dp, Modifier, Composer, Int, Any?>)(
                item, index, false, (dimensions.itemWidth / density).dp, rowHeight, Modifier, currentComposer, 0,
            )
        }
    }
}
