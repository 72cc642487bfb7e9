// Stand-in for Compose UI's graphics layer (see README): nothing is drawn, so the layer's block is
// kept and never run.
package androidx.compose.ui.graphics

import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier

/**
 * Only scaleX and scaleY of Compose's many layer properties.
 */
interface GraphicsLayerScope {
    var scaleX: Float
    var scaleY: Float
}

fun Modifier.graphicsLayer(block: GraphicsLayerScope.() -> Unit) = then(Marker("graphicsLayer"))

/** The facade the compiled form reaches graphicsLayer through. */
object BrushKt {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun graphicsLayer(modifier: Modifier, block: Function1<*, *>) = modifier.graphicsLayer(block as GraphicsLayerScope.() -> Unit)
}
