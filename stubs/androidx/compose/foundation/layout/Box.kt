// Stand-in for Compose's Box (see README): a node whose children are its content.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Node
import androidx.compose.runtime.currentComposer

interface BoxScope

private object BoxScopeInstance : BoxScope

@Composable
fun Box(content: @Composable BoxScope.() -> Unit) {
    currentComposer.emit(Node("Box")) { BoxScopeInstance.content() }
}
