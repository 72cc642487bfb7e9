// Stand-in for Compose's TextUnit (see README): a font size in sp; nothing is laid out.
package androidx.compose.ui.unit

@JvmInline
value class TextUnit(val value: Float) {
    /**
     * Holds only a Float in sp; Compose's TextUnit also packs its unit, sp or em.
     */
    override fun toString() = if (value.isNaN()) "Unspecified" else "$value.sp"

    companion object {
        /** No size: the text style's own size applies. */
        val Unspecified = TextUnit(Float.NaN)
    }
}

val Int.sp: TextUnit get() = TextUnit(toFloat())
