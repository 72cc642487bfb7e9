// Stand-in for Compose foundation's Column measure policy and Spacer as compiled code imports them
// (see README): the policy names the layout kind; a spacer takes no node.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int) =
    ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed)

/**
 * Returns without emitting; Compose's Spacer adds a layout node of its size.
 */
fun Spacer(modifier: Modifier, composer: Composer) = OffsetKt.Spacer(modifier, composer)
