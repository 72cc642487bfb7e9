// Stand-in for Compose UI's focus (see README): a requester finds the node it is attached to in the
// composed tree and gives it the focus; the composition keeps which node has it.
package androidx.compose.ui.focus

import androidx.compose.runtime.Composition
import androidx.compose.runtime.Node
import androidx.compose.ui.FocusChangedElement
import androidx.compose.ui.FocusRequesterElement
import androidx.compose.ui.FocusableElement
import androidx.compose.ui.Modifier
import androidx.compose.ui.elements

class FocusRequester {
    fun requestFocus() {
        attached()?.let { (composition, node) -> composition.focusedPath = node.path }
    }

    /** The node the requester is attached to, in the newest composition that shows it. */
    internal fun attached(): Pair<Composition, Node>? = Composition.all.firstNotNullOfOrNull { composition ->
        composition.nodes.firstOrNull { node -> node.modifier.elements.any { it is FocusRequesterElement && it.requester === this } }?.let { composition to it }
    }

    /**
     * Always true here, whereas Compose reports whether the focus was freed or captured.
     */
    fun freeFocus(): Boolean = true

    fun captureFocus(): Boolean = true

    companion object {
        val Default = FocusRequester()
    }
}

interface FocusState {
    val isFocused: Boolean
    val hasFocus: Boolean
    val isCaptured: Boolean get() = false
}

fun Modifier.focusRequester(focusRequester: FocusRequester) = then(FocusRequesterElement(focusRequester))

fun Modifier.onFocusChanged(onFocusChanged: (FocusState) -> Unit) = then(FocusChangedElement(onFocusChanged))

/**
 * Same element as onFocusChanged here, with nothing separate for every focus event as in Compose.
 */
fun Modifier.onFocusEvent(onFocusEvent: (FocusState) -> Unit) = then(FocusChangedElement(onFocusEvent))

fun Modifier.focusTarget() = then(FocusableElement(true))

/**
 * The scope never runs, so canFocus has no effect, unlike Compose.
 */
fun Modifier.focusProperties(scope: FocusProperties.() -> Unit) = this

interface FocusProperties {
    var canFocus: Boolean
}

interface FocusManager {
    fun clearFocus(force: Boolean = false)
    fun moveFocus(focusDirection: FocusDirection): Boolean
}

@JvmInline
value class FocusDirection(val value: Int) {
    companion object {
        val Next = FocusDirection(1)
        val Previous = FocusDirection(2)
        val Left = FocusDirection(3)
        val Right = FocusDirection(4)
        val Up = FocusDirection(5)
        val Down = FocusDirection(6)
        val Enter = FocusDirection(7)
    }
}
