/*
 * Offset(packedOffset) unpacks the Long into x and y; MinaListState calls this once, passing
 * itself, to set initialContentOffset.
 */
package com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3

import androidx.compose.ui.geometry.Offset

/**
 * A vertical row's initial content offset: whatever it is asked, the content starts at the
 * captured offset, packed in a Long.
 */
class StbRowsVerticalComponentInitialOffsetLambda(
    private val packedOffset: Long,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function1<Any?, Offset> {
    override fun invoke(state: Any?): Offset = Offset(packedOffset)
}
