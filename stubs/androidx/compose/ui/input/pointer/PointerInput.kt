// Stand-in for Compose UI's pointer input (androidx.compose.ui.input.pointer): nothing is touched on
// these machines, so a tap on the node (the launcher's `tap`, a test's click) runs the node's
// gesture block with a scope whose one event is that tap; the gesture detectors called in the block
// hand it on (see foundation/gestures/TapGestureDetector.kt).
package androidx.compose.ui.input.pointer

import androidx.compose.ui.ClickElement
import androidx.compose.ui.Modifier
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine

/** Where the gesture block runs: here, the scope of one tap. */
interface PointerInputScope

/**
 * Every tap reruns the block in this scope; Compose runs it once per key over all pointer events.
 */
private object TapPointerInputScope : PointerInputScope

/** The block gets each tap on the node, as its gesture detectors see it. */
fun Modifier.pointerInput(key1: Any?, block: suspend PointerInputScope.() -> Unit): Modifier =
    then(ClickElement(true) { block.startCoroutine(TapPointerInputScope, Continuation(EmptyCoroutineContext) { it.getOrThrow() }) })
