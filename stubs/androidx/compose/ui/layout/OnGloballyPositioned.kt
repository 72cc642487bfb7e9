// Stand-in for Compose UI's onGloballyPositioned and LayoutCoordinates (see README): nothing is
// measured or placed, so no position is reported.
package androidx.compose.ui.layout

import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

/**
 * Only size of Compose's LayoutCoordinates members.
 */
interface LayoutCoordinates {
    val size: IntSize
}

fun Modifier.onGloballyPositioned(onGloballyPositioned: (LayoutCoordinates) -> Unit) = then(Marker("onGloballyPositioned"))
