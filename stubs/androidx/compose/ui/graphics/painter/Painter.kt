// Stand-in for Compose's Painter (see README): nothing is drawn, so a painter only names its image.
package androidx.compose.ui.graphics.painter

/**
 * No intrinsicSize or draw, only a name Compose's Painter lacks.
 */
abstract class Painter {
    abstract val name: String
}
