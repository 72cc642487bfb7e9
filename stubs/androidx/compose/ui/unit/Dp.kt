// Stand-in for Compose's Dp and DpSize (see README): density-independent lengths, a Float in dp. Java
// callers reach Dp as a float through Dp.toString_impl / equals_impl0.
package androidx.compose.ui.unit

@JvmInline
value class Dp(val value: Float) : Comparable<Dp> {
    operator fun plus(other: Dp) = Dp(value + other.value)
    operator fun minus(other: Dp) = Dp(value - other.value)
    operator fun unaryMinus() = Dp(-value)
    operator fun times(other: Float) = Dp(value * other)
    operator fun times(other: Int) = Dp(value * other)
    operator fun div(other: Float) = Dp(value / other)
    operator fun div(other: Int) = Dp(value / other)
    operator fun div(other: Dp): Float = value / other.value
    override operator fun compareTo(other: Dp) = value.compareTo(other.value)

    /**
     * Unspecified prints as NaN.dp here; Compose prints it as Dp.Unspecified.
     */
    override fun toString() = "$value.dp"

    companion object {
        /** No length: the composable's own default applies. */
        val Unspecified = Dp(Float.NaN)

        @JvmStatic
        fun toString_impl(value: Float): String = Dp(value).toString()

        @JvmStatic
        fun equals_impl0(first: Float, second: Float): Boolean = first.compareTo(second) == 0
    }
}

val Int.dp: Dp get() = Dp(toFloat())
val Float.dp: Dp get() = Dp(this)
val Double.dp: Dp get() = Dp(toFloat())

operator fun Float.times(other: Dp) = Dp(this * other.value)
operator fun Int.times(other: Dp) = Dp(this * other.value)

/** A width and a height in dp, packed in one Long as the two Floats' bits. */
@JvmInline
value class DpSize(val packedValue: Long) {
    val width: Dp get() = Dp(Float.fromBits((packedValue shr 32).toInt()))
    val height: Dp get() = Dp(Float.fromBits(packedValue.toInt()))

    // There is no unspecified case here; Compose prints DpSize.Unspecified for an unspecified
    // size.
    override fun toString() = "$width x $height"

    companion object {
        /** The height of a packed DpSize, as compiled callers read it. */
        @JvmStatic
        fun getHeight_D9Ej5fM(packedValue: Long): Dp = DpSize(packedValue).height
    }
}

fun DpSize(width: Dp, height: Dp) =
    DpSize((width.value.toRawBits().toLong() shl 32) or (height.value.toRawBits().toLong() and 0xFFFFFFFFL))
