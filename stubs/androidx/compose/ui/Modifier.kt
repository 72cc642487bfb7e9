// Stand-in for Compose UI's Modifier (see README): a chain of elements that keeps what the screen
// acts on (clicks, keys, focus, text input, test tags, flags); layout and drawing elements are
// kept as plain markers and do nothing.
package androidx.compose.ui

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent

/**
 * Only foldIn and then are here, without Compose's foldOut, any and all, so elements and every
 * helper below read the chain outer to inner through foldIn.
 */
interface Modifier {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R

    infix fun then(other: Modifier): Modifier = if (other === Modifier) this else CombinedModifier(this, other)

    interface Element : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = operation(initial, this)
    }

    companion object : Modifier {
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial

        override infix fun then(other: Modifier): Modifier = other

        override fun toString() = "Modifier"

        /** The companion as the compiled form names it. */
        val `$$INSTANCE`: Companion get() = this
    }
}

class CombinedModifier(private val outer: Modifier, private val inner: Modifier) : Modifier {
    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R = inner.foldIn(outer.foldIn(initial, operation), operation)
}

typealias `Modifier$Companion` = Modifier.Companion

/** A layout or drawing element the stand-in keeps but does not apply. */
class Marker(val name: String) : Modifier.Element

class ClickElement(val enabled: Boolean, val onClick: () -> Unit) : Modifier.Element
class KeyElement(val preview: Boolean, val handler: (KeyEvent) -> Boolean) : Modifier.Element
class FocusableElement(val enabled: Boolean) : Modifier.Element
class FocusRequesterElement(val requester: FocusRequester) : Modifier.Element
class FocusChangedElement(val onChanged: (FocusState) -> Unit) : Modifier.Element
class TagElement(val tag: String) : Modifier.Element
class FlagElement(val flag: String) : Modifier.Element

val Modifier.elements: List<Modifier.Element> get() = foldIn(mutableListOf()) { list, element -> list.apply { add(element) } }

/** A flag the dump shows for the node (selected, ...). */
fun Modifier.flag(flag: String) = then(FlagElement(flag))

fun Modifier.flags(): List<String> = elements.mapNotNull {
    when (it) {
        is FlagElement -> it.flag
        is ClickElement -> "disabled".takeUnless { _ -> it.enabled }
        is TagElement -> "tag=${it.tag}"
        else -> null
    }
}

fun Modifier.onPreviewKey(event: AndroidKeyEvent) = elements.filterIsInstance<KeyElement>().any { it.preview && it.handler(KeyEvent(event)) }

fun Modifier.onKey(event: AndroidKeyEvent) = elements.filterIsInstance<KeyElement>().any { !it.preview && it.handler(KeyEvent(event)) }

fun Modifier.isFocusable() = elements.any { it is FocusableElement && it.enabled || it is ClickElement && it.enabled }

fun Modifier.onClick(): (() -> Unit)? = elements.filterIsInstance<ClickElement>().firstOrNull { it.enabled }?.onClick

fun Modifier.testTags(): List<String> = elements.filterIsInstance<TagElement>().map { it.tag }

/**
 * The factory runs at once and its result is chained, and inspectorInfo is ignored, whereas
 * Compose keeps a composed element and runs the factory when the modifier is materialized.
 */
fun Modifier.composed(inspectorInfo: Any? = null, factory: Modifier.() -> Modifier): Modifier = then(Modifier.factory())
