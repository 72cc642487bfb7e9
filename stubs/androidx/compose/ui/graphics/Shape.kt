// Stand-in for Compose's Shape (see README): nothing is drawn, so a shape is only a marker type.
package androidx.compose.ui.graphics

/**
 * No createOutline, unlike Compose's Shape.
 */
interface Shape

val RectangleShape: Shape = object : Shape {
    override fun toString() = "RectangleShape"
}
