// Stand-in for Compose's Image (see README): a node that names the image it shows.
package androidx.compose.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Node
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun Image(painter: Painter, contentDescription: String?) {
    currentComposer.emit(Node("Image", contentDescription ?: painter.name))
}
