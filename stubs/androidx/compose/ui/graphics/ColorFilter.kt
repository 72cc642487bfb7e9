// Stand-in for Compose's ColorFilter (see README): nothing is drawn, so a filter keeps its colour.
package androidx.compose.ui.graphics

/**
 * tint takes no blend mode here.
 */
class ColorFilter(val color: Color) {
    companion object {
        fun tint(color: Color) = ColorFilter(color)
    }
}
