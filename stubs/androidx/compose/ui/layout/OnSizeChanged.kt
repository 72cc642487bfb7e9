// Stand-in for Compose UI's onSizeChanged (see README): nothing is measured, so no size is reported.
package androidx.compose.ui.layout

import androidx.compose.ui.Marker
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize

fun Modifier.onSizeChanged(onSizeChanged: (IntSize) -> Unit) = then(Marker("onSizeChanged"))

/** The facade the compiled form reaches onSizeChanged through. */
object LayoutKt {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun onSizeChanged(modifier: Modifier, onSizeChanged: Function1<*, *>) = modifier.onSizeChanged(onSizeChanged as (IntSize) -> Unit)
}
