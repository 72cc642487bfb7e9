// Stand-in for Material 3's progress indicator (see README): a node, with no animation.
package androidx.compose.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Node
import androidx.compose.runtime.currentComposer

@Composable
fun CircularProgressIndicator() {
    currentComposer.emit(Node("CircularProgressIndicator"))
}
