/*
 * Creates a row's starting index state by comparing getSelectedVerticalItemIndex() with the row's
 * index for equality: with selection 2 and initialInsideRowPosition 5, row 2 starts at 5 and row 3
 * at 0.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * A vertical row's first place inside the row: the selected row starts at
 * initialInsideRowPosition, the others at 0.
 */
class StbRowsVerticalComponentInsideRowIndexLambda(
    private val getSelectedVerticalItemIndex: () -> Any?,
    private val index: Int,
    private val initialInsideRowPosition: Int,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function0<MutableIntState> {
    override fun invoke(): MutableIntState =
        mutableIntStateOf(if (getSelectedVerticalItemIndex() == index) initialInsideRowPosition else 0)
}
