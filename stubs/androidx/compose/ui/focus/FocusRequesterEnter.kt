// Stand-in for Compose UI's FocusRequester.requestFocus(focusDirection) (see README): the focus
// enters the requester's node, that is goes to the first node in it that takes the focus (the node
// itself if it does); it tells whether one took it.
package androidx.compose.ui.focus

import androidx.compose.ui.isFocusable

/**
 * focusDirection is ignored here, where Compose uses it to pick the child entered.
 */
fun FocusRequester.requestFocus(@Suppress("UNUSED_PARAMETER") focusDirection: FocusDirection): Boolean {
    val (composition, node) = attached() ?: return false
    val target = node.walk().firstOrNull { it.modifier.isFocusable() } ?: return false
    composition.focusedPath = target.path
    return true
}
