// Stand-in for Compose's remember, composition locals and effects (see README): remembered values
// live in the composition's slots; effects start after the pass that reaches them, restart when
// their keys change and end when a pass no longer reaches them.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private class Remembered(val keys: List<Any?>, val value: Any?) : RememberObserver {
    override fun onRemembered() {
        (value as? RememberObserver)?.onRemembered()
    }

    override fun onForgotten() {
        (value as? RememberObserver)?.onForgotten()
    }
}

/** The value [calculation] gave when the call site was first reached with these keys. */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> remember(vararg keys: Any?, calculation: () -> T): T {
    // Outside a composition this runs the calculation anew on every call, while Compose's remember
    // cannot run without a current composer.
    val composer = Composition.composing ?: return calculation()
    val slot = composer.slot(calculation)
    val old = composer.read(slot) as? Remembered
    if (old != null && old.keys == keys.toList()) return old.value as T
    return calculation().also { composer.write(slot, Remembered(keys.toList(), it)) }
}

@Composable
fun <T> remember(key1: Any?, calculation: () -> T): T = remember(*arrayOf(key1), calculation = calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, calculation: () -> T): T = remember(*arrayOf(key1, key2), calculation = calculation)

@Composable
fun <T> remember(key1: Any?, key2: Any?, key3: Any?, calculation: () -> T): T = remember(*arrayOf(key1, key2, key3), calculation = calculation)

@Composable
fun <T> key(vararg keys: Any?, block: @Composable () -> T): T {
    val composer = Composition.composing ?: return block()
    composer.startGroup(keys.joinToString())
    try {
        return block()
    } finally {
        composer.endGroup()
    }
}

abstract class CompositionLocal<T>(internal val defaultValue: () -> T) {
    @Suppress("UNCHECKED_CAST")
    val current: T
        @Composable get() = currentComposer.consume(this)
}

open class ProvidableCompositionLocal<T>(defaultValue: () -> T) : CompositionLocal<T>(defaultValue) {
    infix fun provides(value: T) = ProvidedValue(this, value)
}

class ProvidedValue<T>(val local: CompositionLocal<T>, val value: T)

/**
 * This map keeps its values but offers no way to read them, unlike Compose's CompositionLocalMap,
 * which has a get for each local.
 */
class CompositionLocalMap(private val values: Map<CompositionLocal<*>, Any?>)

fun <T> compositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

/**
 * This is the same as compositionLocalOf here. In Compose a static local's new value recomposes
 * all of the provided content, not only its readers.
 */
fun <T> staticCompositionLocalOf(defaultFactory: () -> T): ProvidableCompositionLocal<T> = ProvidableCompositionLocal(defaultFactory)

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    (currentComposer as ComposerImpl).provide(values, content)
}

/** A remembered job that starts after the pass, and ends when forgotten. */
private class EffectSlot(val keys: List<Any?>, private val start: () -> (() -> Unit)) : RememberObserver {
    private var stop: (() -> Unit)? = null
    private var forgotten = false

    fun started() {
        if (stop == null && !forgotten) stop = start()
    }

    override fun onRemembered() {}

    override fun onForgotten() {
        forgotten = true
        stop?.invoke()
    }
}

private fun effect(site: Any, keys: Array<out Any?>, start: () -> (() -> Unit)) {
    val composer = Composition.composing ?: return
    val slot = composer.slot(site)
    val old = composer.read(slot) as? EffectSlot
    if (old != null && old.keys == keys.toList()) return
    val effect = EffectSlot(keys.toList(), start)
    composer.write(slot, effect)
    composer.effects += effect::started
}

@Composable
fun LaunchedEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
    val scope = (currentComposer as ComposerImpl).owner.scope
    effect(block, keys) {
        val job = scope.launch(block = block)
        ({ job.cancel() })
    }
}

@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(*arrayOf(key1), block = block)

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(*arrayOf(key1, key2), block = block)

@Composable
fun LaunchedEffect(key1: Any?, key2: Any?, key3: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(*arrayOf(key1, key2, key3), block = block)

class DisposableEffectScope {
    inline fun onDispose(crossinline onDisposeEffect: () -> Unit): DisposableEffectResult = object : DisposableEffectResult {
        override fun dispose() = onDisposeEffect()
    }
}

interface DisposableEffectResult {
    fun dispose()
}

@Composable
fun DisposableEffect(vararg keys: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) {
    effect(effect, keys) {
        val result = DisposableEffectScope().effect()
        result::dispose
    }
}

@Composable
fun DisposableEffect(key1: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) = DisposableEffect(*arrayOf(key1), effect = effect)

@Composable
fun DisposableEffect(key1: Any?, key2: Any?, effect: DisposableEffectScope.() -> DisposableEffectResult) = DisposableEffect(*arrayOf(key1, key2), effect = effect)

@Composable
fun SideEffect(effect: () -> Unit) {
    (currentComposer as ComposerImpl).effects += effect
}

/** A coroutine scope of the composition that ends when its call site is no longer reached. */
class CompositionScopedCoroutineScopeCanceller(val coroutineScope: CoroutineScope) : RememberObserver {
    override fun onRemembered() {}

    override fun onForgotten() = coroutineScope.cancel()
}

@Composable
fun rememberCoroutineScope(getContext: () -> CoroutineContext = { EmptyCoroutineContext }): CoroutineScope {
    val composer = currentComposer as ComposerImpl
    return remember(getContext) {
        CompositionScopedCoroutineScopeCanceller(composer.owner.scope + Job(null) + getContext())
    }.coroutineScope
}

@Composable
fun <T> StateFlow<T>.collectAsState(context: CoroutineContext = EmptyCoroutineContext): State<T> = collectAsState(value, context)

@Composable
fun <T : R, R> Flow<T>.collectAsState(initial: R, context: CoroutineContext = EmptyCoroutineContext): State<R> {
    val state = remember(this) { mutableStateOf(initial) }
    LaunchedEffect(this, context) {
        launch(context) { collect { state.value = it } }
    }
    return state
}

@Composable
fun <T> rememberUpdatedState(newValue: T): State<T> = remember { mutableStateOf(newValue) }.apply { value = newValue }
