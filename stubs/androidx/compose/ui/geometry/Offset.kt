// Stand-in for Compose's Offset (see README): a position in pixels, x and y packed in one Long as the
// two Floats' bits.
package androidx.compose.ui.geometry

/**
 * No x or y getters here, unlike Compose's Offset.
 */
@JvmInline
value class Offset(val packedValue: Long) {
    override fun toString(): String {
        val x = Float.fromBits((packedValue shr 32).toInt())
        val y = Float.fromBits(packedValue.toInt())
        return "Offset($x, $y)"
    }
}

fun Offset(x: Float, y: Float) = Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))
