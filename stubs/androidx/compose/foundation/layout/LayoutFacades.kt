// Stand-in for the file facades of Compose foundation's layouts as the compiled form calls them
// (see README): measure policies name the layout kind; size and padding calls are the layout
// modifiers of Layouts.kt.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

/**
 * Arrangement and alignment are ignored, and the returned policy measures nothing, unlike
 * Compose's.
 */
object ColumnKt {
    fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int) = MeasurePolicy("Column")
}

object RowKt {
    fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int) = MeasurePolicy("Row")
}

object BoxKt {
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = MeasurePolicy("Box")
}

object SizeKt {
    fun fillMaxWidth(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)
    fun fillMaxSize(modifier: Modifier, fraction: Float) = modifier.fillMaxSize(fraction)
    /**
     * The alignment and the mask are dropped, so a wrap marker results whatever was passed.
     */
    fun `wrapContentHeight$default`(modifier: Modifier, align: Alignment.Vertical?, mask: Int) = modifier.wrapContentHeight()
    @JvmName("width_3ABfNKs")
    fun width_3ABfNKs(modifier: Modifier, width: Dp) = modifier.width(width)
    @JvmName("height_3ABfNKs")
    fun height_3ABfNKs(modifier: Modifier, height: Dp) = modifier.height(height)
    @JvmName("size_3ABfNKs")
    fun size_3ABfNKs(modifier: Modifier, size: Dp) = modifier.size(size)

    /** The same with the Dp's raw value, as the compiled form passes it. */
    @JvmName("width_3ABfNKsFloat")
    fun width_3ABfNKs(modifier: Modifier, width: Float) = modifier.width(Dp(width))

    @JvmName("height_3ABfNKsFloat")
    fun height_3ABfNKs(modifier: Modifier, height: Float) = modifier.height(Dp(height))

    @JvmName("size_3ABfNKsFloat")
    fun size_3ABfNKs(modifier: Modifier, size: Float) = modifier.size(Dp(size))
}

object OffsetKt {
    /** Space takes no node (see Spacer). */
    fun Spacer(modifier: Modifier, composer: Composer) {}

    /**
     * The mask is ignored, so a defaulted side passes whatever raw value arrives instead of zero.
     */
    fun `padding_qDBjuR0$default`(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) =
        modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))
}
