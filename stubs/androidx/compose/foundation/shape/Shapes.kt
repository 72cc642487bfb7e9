// Stand-in for Compose foundation's shapes (see README): nothing is drawn, so a shape is a marker.
package androidx.compose.foundation.shape

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

class RoundedCornerShape(val description: String) : Shape {
    override fun toString() = "RoundedCornerShape($description)"
}

fun RoundedCornerShape(size: Dp) = RoundedCornerShape("$size")
/**
 * The percent is not range checked; Compose requires 0 to 100.
 */
fun RoundedCornerShape(percent: Int) = RoundedCornerShape("$percent%")
fun RoundedCornerShape(topStart: Dp = Dp(0f), topEnd: Dp = Dp(0f), bottomEnd: Dp = Dp(0f), bottomStart: Dp = Dp(0f)) =
    RoundedCornerShape("$topStart $topEnd $bottomEnd $bottomStart")

val CircleShape = RoundedCornerShape(50)
