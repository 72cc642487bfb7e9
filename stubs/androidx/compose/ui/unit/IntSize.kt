// Stand-in for Compose's IntSize (see README): a width and a height in pixels, packed in one Long.
package androidx.compose.ui.unit

@JvmInline
value class IntSize(val packedValue: Long) {
    val width: Int get() = (packedValue shr 32).toInt()
    val height: Int get() = packedValue.toInt()

    override fun toString() = "$width x $height"
}

fun IntSize(width: Int, height: Int) = IntSize((width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL))
