/*
 * Lays out a vertical rows component and the small function objects its rows use.
 * StbRowsVerticalComponent builds one row lambda from its many getters. A LazyColumn then hands
 * each RowWrapper and its index to that lambda, skipping every row but rowHidingOthers while that
 * is set. The function classes read a row's card count or scroll flag from its MinaListState,
 * report a controller's focus, ignore a stub row's events and draw grey stub cards.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.StbMainScreenVerticalComponentInternalController
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import com.tordanor.android.base_ui.compose.theme.appDimens
import kotlin.reflect.KFunction

/** The rows of a vertical rows component, and the row that asked the others to hide, if one did. */
class LazyRowsState(val rows: List<RowWrapper>) {
    /**
     * null means every row shows, an index means only that row does;
     * StbRowsVerticalComponentHideOthersLambda writes it.
     */
    val rowHidingOthers = mutableStateOf<Int?>(null)
}

/**
 * A TV box's rows one under the other, width by height dp: each row (StbRowsVerticalComponentRowLambda)
 * keeps its place inside the row and its controller, and draws its content through contentItem, or
 * placeholder cards for a stub row. While a row asks the others to hide, only it shows.
 */
@Composable
fun StbRowsVerticalComponent(
    updateSelectedRowItem: (Any?) -> Any?,
    contentItem: (Any?, Any?, Any?) -> Any?,
    height: Float,
    updateSelectedInternalRowItemLambda: (Any?) -> Any?,
    sharedEvents: KFunction<*>,
    getSelectedVerticalItemIndex: () -> Any?,
    state: LazyRowsState,
    getIsCarouselEnabled: (Any?) -> Any?,
    getAutoScrollParams: (Any?) -> Any?,
    initialInsideRowPosition: Int,
    width: Float,
    componentState: KFunction<*>,
    getDimensions: (Any?) -> Any?,
    composer: Composer? = null,
    changed: Int = 0,
    changed1: Int = 0,
) {
    // Remembered, so stub rows keep one ListDto of the numbers 0 to 6 across recompositions.
    val stubItems = remember { ListDto(List(STUB_ROW_SIZE) { it }) }
    // Called on every composition, and the one result serves every row, receiving each row's item
    // and index at call time.
    val row = StbRowsVerticalComponentRowLambda(
        getSelectedVerticalItemIndex, initialInsideRowPosition, sharedEvents, getIsCarouselEnabled, getAutoScrollParams,
        updateSelectedRowItem, componentState, getDimensions, state, stubItems, updateSelectedInternalRowItemLambda, width, contentItem,
    )
    // Read here in the composable, so a change recomposes the list with the new filter.
    val hiding = state.rowHidingOthers.value
    LazyColumn(Modifier.width(width.dp).height(height.dp)) {
        // A hidden row keeps its lazy item slot with no content: hiding for row 2 of 5 leaves
        // items 0, 1, 3 and 4 empty.
        itemsIndexed(state.rows) { index, item -> if (hiding == null || hiding == index) row(item, index, currentComposer, 0) }
    }
}

private const val STUB_ROW_SIZE = 7

/** A row's count of cards (classId 0) or whether it is scrolling (classId 1); the Mina state keeps both for either kind of row. */
class `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$totalCount$1$1`(
    private val isCarousel: Boolean,
    private val lazyState: LazyGridState,
    private val minaState: MinaListState,
    private val classId: Int,
) : Function0<Any> {
    /**
     * classId 0 gives the card count, any other value the scroll flag; both come from minaState,
     * so one class can serve as a controller's totalCount and as its isScrollActive.
     */
    override fun invoke(): Any = if (classId == 0) minaState.itemsCount else minaState.isScrollInProgress
}

/** Whether the row of controller is the component's focused row. */
class `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$isComponentFocused$1`(
    private val controller: StbMainScreenVerticalComponentInternalController,
) : Function0<Boolean> {
    /**
     * Reads controller.isFocused on every call, so the answer follows componentState as it
     * changes.
     */
    override fun invoke(): Boolean = controller.isFocused
}

/** A stub row's shared events: it reacts to none. */
class `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$2$3$1` private constructor() : Function2<Any?, Any?, Unit> {
    override fun invoke(event: Any?, scope: Any?) = Unit

    /**
     * One shared instance is enough, since the object keeps no state.
     */
    companion object {
        @JvmField
        val INSTANCE = `StbRowsVerticalComponentKt$StbRowsVerticalComponent$1$2$3$1`()
    }
}

/**
 * Keeps the stub lambdas as single fields, so every stub row passes the same objects.
 */
object `ComposableSingletons$StbRowsVerticalComponentKt` {
    /** A stub row's card: a grey placeholder of the card's size. */
    @JvmField
    val lambda_1: Function8<Any?, Int, Boolean, Dp, Dp, Modifier, Composer, Int, Any?> =
        { _, _, _, width, height, modifier, _, _ ->
            androidx.compose.foundation.layout.Box(modifier.size(width, height).background(Color.White.copy(alpha = 0.3f), RoundedCornerShape(appDimens.value12dp)))
        }

    /** A stub card's preview: none. */
    @JvmField
    val lambda_2: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> = { _, _, _, _, _, _ -> Unit }
}
