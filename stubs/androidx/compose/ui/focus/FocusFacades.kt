// Stand-in for the focus facades and the focus target as the compiled form reaches them (see
// README): the same modifiers as Focus.kt.
package androidx.compose.ui.focus

import androidx.compose.ui.FocusableElement
import androidx.compose.ui.Modifier

object FocusRestorerKt {
    @JvmStatic
    fun focusRequester(modifier: Modifier, focusRequester: FocusRequester) = modifier.focusRequester(focusRequester)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun onFocusChanged(modifier: Modifier, onFocusChanged: Function1<*, *>) = modifier.onFocusChanged(onFocusChanged as (FocusState) -> Unit)
}

/**
 * An object holding one shared element, not Compose's focus node class.
 */
object FocusTargetNode {
    /** The element of focusTarget(): the node can take the focus. */
    @JvmField
    val FocusTargetElement: Modifier = FocusableElement(true)
}
