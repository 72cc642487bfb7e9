// Stand-in for Compose's Color (see README): a colour packed in its value as 0xAARRGGBB (sRGB only;
// nothing is drawn). Java callers reach it as a long through Color.toString_impl / equals_impl0.
package androidx.compose.ui.graphics

/**
 * value keeps ARGB in its low 32 bits, where Compose shifts sRGB ARGB into the high 32 bits, so
 * raw values differ from Compose's.
 */
@JvmInline
value class Color(val value: ULong) {
    private val argb: Long get() = value.toLong()

    /** This colour with its alpha replaced, [alpha] from 0 to 1. */
    fun copy(alpha: Float): Color {
        val a = (alpha.coerceIn(0f, 1f) * 255f + 0.5f).toLong()
        return Color((a shl 24) or (argb and 0xFFFFFF))
    }

    override fun toString(): String {
        if (this == Unspecified) return "Color.Unspecified"
        fun channel(shift: Int) = ((argb shr shift) and 0xFF) / 255f
        return "Color(${channel(16)}, ${channel(8)}, ${channel(0)}, ${channel(24)}, sRGB IEC61966-2.1)"
    }

    companion object {
        val Black = Color(0xFF000000)
        val White = Color(0xFFFFFFFF)
        val LightGray = Color(0xFFCCCCCC)
        val Transparent = Color(0x00000000)

        /** No colour: a composable's own default applies. Outside the 32 bits of ARGB. */
        val Unspecified = Color(1UL shl 32)

        @JvmStatic
        fun toString_impl(value: Long): String = Color(value.toULong()).toString()

        @JvmStatic
        fun equals_impl0(first: Long, second: Long): Boolean = first == second
    }
}

/** A colour from its ARGB bits, e.g. 0xFF8A8A8A. */
fun Color(color: Long): Color = Color((color and 0xFFFFFFFFL).toULong())

/** A colour from an Android colour int. */
fun Color(color: Int): Color = Color(color.toLong())
