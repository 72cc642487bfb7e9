// Stand-in for Compose material's ripple (see README): nothing is drawn, so a ripple is a plain
// indication.
package androidx.compose.material

import androidx.compose.foundation.Indication
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

private object Ripple : Indication

/**
 * bounded, radius and color are dropped, so every call gives the same object.
 */
fun ripple(bounded: Boolean = true, radius: Dp = Dp.Unspecified, color: Color = Color.Unspecified): Indication = Ripple

/** The facade the compiled form calls, with its mask of defaulted arguments. */
object RippleKt {
    @JvmStatic
    fun `ripple_H2RKhps$default`(bounded: Boolean, radius: Float, color: Long, mask: Int): Indication = Ripple
}
