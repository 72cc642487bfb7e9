// Stand-in for Compose's Brush (see README): nothing is painted, so a brush keeps its colour stops.
package androidx.compose.ui.graphics

/**
 * Only verticalGradient, without start, end or tileMode.
 */
class Brush private constructor(val colorStops: List<Pair<Float, Color>>) {
    companion object {
        /** A top-to-bottom gradient through [colorStops], each a position from 0 to 1 and its colour. */
        fun verticalGradient(vararg colorStops: Pair<Float, Color>): Brush = Brush(colorStops.toList())
    }
}
