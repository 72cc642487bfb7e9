/*
 * Drives one row of a vertical rows screen. start scrolls the row to insideRowIndex. Given
 * AutoScrollParams, it also runs a loop on scope that moves one card forward every intervalMillis,
 * wrapping at the end. The loop skips a tick while the row is focused, empty or already scrolling,
 * and stop cancels it.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import androidx.compose.runtime.staticCompositionLocalOf
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction

/** A row that turns its cards by itself, one every intervalMillis while the row is not focused. */
class AutoScrollParams(val intervalMillis: Long)

/** The rows controller a screen provides to its rows, if any. */
val LocalVerticalRowsController = staticCompositionLocalOf<StbRowsVerticalComponentController?> { null }

/**
 * One row's controller. It is focused while componentState gives its index; started, it scrolls the
 * row to its place inside the row and, with autoScrollParams, turns the cards while the row is not
 * focused; stopped, it ends that.
 */
@Suppress("UNCHECKED_CAST")
class StbMainScreenVerticalComponentInternalController(
    private val scope: CoroutineScope,
    private val componentState: KFunction<*>,
    private val index: Int,
    subComponentIndex: Int,
    private val sharedEvents: Function0<*>,
    private val isScrollActive: Function0<*>,
    private val totalCount: Function0<*>,
    private val isLazyState: Boolean,
    private val scrollTo: Function2<*, *, *>,
    private val autoScrollParams: AutoScrollParams?,
    private val entity: BaseIdEntity,
    private val updateSelectedRowItem: (Any?) -> Any?,
    private val isNeedHideOther: Function1<*, *>,
) {
    /** The row's place inside the row: where it stands when the row leaves and comes back. */
    var insideRowIndex = subComponentIndex
        private set

    /**
     * Compares index with what componentState returns at each read, so it follows focus moves
     * without being told.
     */
    val isFocused: Boolean
        get() = (componentState as () -> Any?)() == index

    private var autoScroll: Job? = null

    fun start() {
        val scroll = scrollTo as (Int, CoroutineScope) -> Unit
        scroll(insideRowIndex, scope)
        // Without params, only the first scroll happens and stop has no job to cancel.
        val params = autoScrollParams ?: return
        autoScroll = scope.launch {
            while (true) {
                delay(params.intervalMillis)
                val count = totalCount() as Int
                // A skipped tick still waits the full interval; count 0 is checked before the
                // modulo below, which would otherwise divide by zero.
                if (isFocused || count == 0 || isScrollActive() as Boolean) continue
                // At card 4 of 5 the next index is (4 + 1) % 5 = 0, back to the first card.
                insideRowIndex = (insideRowIndex + 1) % count
                scroll(insideRowIndex, scope)
            }
        }
    }

    fun stop() {
        autoScroll?.cancel()
    }
}
