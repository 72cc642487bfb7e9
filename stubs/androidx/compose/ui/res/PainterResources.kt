// Stand-in for Compose's painterResource (see README): a painter named after the drawable resource.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun painterResource(id: Int): Painter {
    val entry = currentComposer.context.resources.getResourceEntryName(id)
    // Only the resource's entry name is kept; Compose's painterResource loads the drawable's image
    // or vector into a painter that draws it.
    return object : Painter() {
        override val name = entry
    }
}
