package com.tordanor.android.base_ui.compose.minabox

import androidx.compose.ui.geometry.Offset

/**
 * A Mina box's mode (the merged class's body 5): whatever it is asked, the content starts at the
 * captured offset, packed in a Long.
 */
class `MinaBoxKt$MinaBox$2$1$1$1$1`(
    private val packedOffset: Long,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function1<Any?, Offset> {
    override fun invoke(state: Any?): Offset = Offset(packedOffset)
}
