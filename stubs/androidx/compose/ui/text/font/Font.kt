// Stand-in for Compose's font types (see README): a family lists its fonts, each a font resource with
// its weight and style; nothing is rendered.
package androidx.compose.ui.text.font

/** A weight from 1 to 1000: 400 is normal, 700 bold. */
class FontWeight(val weight: Int) {
    /**
     * Any Int is taken as the weight here, with no range check; Compose's FontWeight throws for a
     * weight outside 1 to 1000.
     */
    override fun equals(other: Any?) = other is FontWeight && other.weight == weight
    override fun hashCode() = weight
    override fun toString() = "FontWeight(weight=$weight)"

    companion object {
        val W400 = FontWeight(400)
        val W500 = FontWeight(500)
        val W600 = FontWeight(600)
        val W700 = FontWeight(700)
        val Normal = W400
        val Bold = W700
    }
}

enum class FontStyle { Normal, Italic }

class Font(val resId: Int, val weight: FontWeight = FontWeight.Normal, val style: FontStyle = FontStyle.Normal)

class FontFamily(vararg fonts: Font) {
    val fonts: List<Font> = fonts.toList()
}
