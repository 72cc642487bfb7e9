// Stand-in for Compose UI's FocusRequester.requestFocus(focusDirection) (see README): the focus
// enters the requester's node, that is goes to the first node in it that takes the focus (the node
// itself if it does); it tells whether one took it.
package androidx.compose.ui.focus

import androidx.compose.runtime.Composition
import androidx.compose.ui.FocusRequesterElement
import androidx.compose.ui.elements
import androidx.compose.ui.isFocusable

fun FocusRequester.requestFocus(@Suppress("UNUSED_PARAMETER") focusDirection: FocusDirection): Boolean {
    for (composition in Composition.all) {
        val node = composition.nodes.firstOrNull { node -> node.modifier.elements.any { it is FocusRequesterElement && it.requester === this } } ?: continue
        val target = node.walk().firstOrNull { it.modifier.isFocusable() } ?: return false
        composition.focusedPath = target.path
        return true
    }
    return false
}
