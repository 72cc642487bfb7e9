package com.moengage.core.internal.storage.database

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * A vertical row's first place inside the row (the merged class's body 4; the shrinker named it
 * after a library lambda): the selected row starts at initialInsideRowPosition, the others at 0.
 */
class `DatabaseHelper$onUpgrade$1`(
    private val getSelectedVerticalItemIndex: () -> Any?,
    private val index: Int,
    private val initialInsideRowPosition: Int,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function0<MutableIntState> {
    override fun invoke(): MutableIntState =
        mutableIntStateOf(if (getSelectedVerticalItemIndex() == index) initialInsideRowPosition else 0)
}
