/*
 * Stores every argument of one StbRowsVerticalComponent call so that the call can be replayed.
 * invoke receives an untyped composer, casts it to Composer?, and calls StbRowsVerticalComponent
 * again with the stored values, passed by position in the same order.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import kotlin.reflect.KFunction

class StbRowsVerticalComponentRecomposeLambda(
    val updateSelectedRowItem: (Any?) -> Any?,
    val contentItem: (Any?, Any?, Any?) -> Any?,
    val height: Float,
    val updateSelectedInternalRowItemLambda: (Any?) -> Any?,
    val sharedEvents: KFunction<*>,
    val getSelectedVerticalItemIndex: () -> Any?,
    val state: LazyRowsState,
    val getIsCarouselEnabled: (Any?) -> Any?,
    val getAutoScrollParams: (Any?) -> Any?,
    val initialInsideRowPosition: Int,
    val width: Float,
    val componentState: KFunction<*>,
    val getDimensions: (Any?) -> Any?,
    val changedFlags: Int,
    val changedFlags1: Int,
) : Function2<Any?, Int, Unit> {
    override fun invoke(composer: Any?, changed: Int) {
        // Before the call, the first stored flags word gets its lowest bit set, and both words go
        // through Updater.updateChangedFlags.
        StbRowsVerticalComponent(
            updateSelectedRowItem,
            contentItem,
            height,
            updateSelectedInternalRowItemLambda,
            sharedEvents,
            getSelectedVerticalItemIndex,
            state,
            getIsCarouselEnabled,
            getAutoScrollParams,
            initialInsideRowPosition,
            width,
            componentState,
            getDimensions,
            composer as Composer?,
            Updater.updateChangedFlags(changedFlags or 0b1),
            Updater.updateChangedFlags(changedFlags1))
    }
}
