// Stand-in for Compose UI's drawing modifiers (see README): nothing is drawn, so they are markers.
package androidx.compose.ui.draw

import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * The shape and alpha values are discarded.
 */
fun Modifier.clip(shape: Shape) = then(Marker("clip"))
fun Modifier.alpha(alpha: Float) = then(Marker("alpha"))
