// Stand-in for Compose runtime's node Updater and the runtime calls the compiled form reaches
// through it (see README): setters write the node being composed; effects, states and scopes are
// the stand-in's own (Remember.kt, SnapshotState.kt).
package androidx.compose.runtime

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed as composedModifier
import androidx.compose.ui.geometry.Offset as GeometryOffset
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus

/**
 * Updater.set here runs block on the node being composed on every call, whereas Compose applies it
 * only while inserting or when value differs from the remembered one; the effect helpers in the
 * companion ignore their composer argument.
 */
class Updater<T>(val composer: Composer) {
    @Suppress("UNCHECKED_CAST")
    fun <V> set(value: V, block: (T, V) -> Unit) = block((composer as ComposerImpl).node as T, value)

    companion object {
        /** The stand-in recomposes everything: changed flags pass through as they are. */
        fun updateChangedFlags(flags: Int): Int = flags

        @Suppress("UNCHECKED_CAST")
        fun <T, V> set_impl(composer: Composer, value: V, block: (T, V) -> Unit) = Updater<T>(composer).set(value, block)

        fun <T, V> `set-impl`(composer: Composer, value: V, block: (T, V) -> Unit) = set_impl(composer, value, block)

        fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = modifier

        @Suppress("UNCHECKED_CAST")
        fun LaunchedEffect(key1: Any?, block: Function2<CoroutineScope, Any?, Any?>, composer: Composer) =
            LaunchedEffect(*arrayOf(key1), block = block as suspend CoroutineScope.() -> Unit)

        @Suppress("UNCHECKED_CAST")
        fun LaunchedEffect(key1: Any?, key2: Any?, block: Function2<CoroutineScope, Any?, Any?>, composer: Composer) =
            LaunchedEffect(*arrayOf(key1, key2), block = block as suspend CoroutineScope.() -> Unit)

        fun DisposableEffect(key1: Any?, effect: (DisposableEffectScope) -> DisposableEffectResult, composer: Composer) =
            DisposableEffect(*arrayOf(key1), effect = effect)

        fun createCompositionCoroutineScope(context: CoroutineContext, composer: Composer): CoroutineScope =
            (composer as ComposerImpl).owner.scope + Job() + context

        fun mutableIntStateOf(value: Int): MutableIntState = androidx.compose.runtime.mutableIntStateOf(value)

        fun composed(modifier: Modifier, inspectorInfo: Any?, factory: (Modifier, Composer, Int) -> Modifier): Modifier =
            modifier.composedModifier { factory(this, currentComposer, 0) }

        fun collectIsFocusedAsState(source: MutableInteractionSource, composer: Composer, changed: Int): State<Boolean> = source.collectIsFocusedAsState()

        /** An offset packed in a Long, as the compiled form keeps it. */
        fun Offset(x: Float, y: Float): Long = GeometryOffset(x, y).packedValue
    }
}
