// Stand-in for a helper class the shrinker made in Compose's animation package (see README): the
// overloads the compiled hashCode() and toString() methods and the compiled composables call.
package androidx.compose.animation.core

import android.view.KeyEvent
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope

object `Animation$_CC` {
    /** Folds a packed colour into a running hash: (hash + its hash) * factor. */
    @JvmStatic
    fun m(value: Long, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor

    /** Folds a Float into a running hash: (hash + its hash) * factor. */
    @JvmStatic
    fun m(value: Float, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor

    @JvmStatic
    fun m(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

    /** Ends the current group, starts the group [key] and reads its next remembered value. */
    @JvmStatic
    fun m(composer: ComposerImpl, isNode: Boolean, key: Int): Any? {
        composer.end(isNode)
        composer.startReplaceGroup(key)
        return composer.rememberedValue()
    }

    /** Remembers a composition-scoped coroutine scope. */
    @JvmStatic
    fun m(scope: CoroutineScope, composer: ComposerImpl): CompositionScopedCoroutineScopeCanceller {
        val canceller = CompositionScopedCoroutineScopeCanceller(scope)
        composer.updateRememberedValue(canceller)
        return canceller
    }

    /** Remembers the handler that writes a reported size into [sizeState] (the compiled form's body 17). */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun m(sizeState: MutableState<*>, id: Int, composer: ComposerImpl): Function1<IntSize, Unit> {
        val handler = { size: IntSize -> (sizeState as MutableState<IntSize>).value = size }
        composer.updateRememberedValue(handler)
        return handler
    }

    /** The key of [event] ([name] is the parameter's name, checked for null). */
    @JvmStatic
    fun m(event: KeyEvent?, name: String): Long {
        requireNotNull(event) { "Parameter specified as non-null is null: $name" }
        return Key(event.keyCode).keyCode
    }

    /** Ends a toString(): appends the last value and the closing character. */
    @JvmStatic
    fun m(builder: StringBuilder, value: Long, end: Char): String = builder.append(value).append(end).toString()
}
