// Stand-in for Compose foundation's Box measure policy as compiled code imports it (see README): it
// names the layout kind.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment

/**
 * Alignment is ignored and nothing is measured.
 */
fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
