// Stand-in for Compose foundation's interactions (see README): a source whose focus a focusable
// node reports; nothing is pressed or hovered.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

interface MutableInteractionSource {
    val focused: MutableState<Boolean>
}

class MutableInteractionSourceImpl : MutableInteractionSource {
    override val focused = mutableStateOf(false)
}

fun MutableInteractionSource(): MutableInteractionSource = MutableInteractionSourceImpl()

/**
 * Returns the held flag itself; Compose collects Focus and Unfocus from the interactions flow into
 * a new state.
 */
@Composable
fun MutableInteractionSource.collectIsFocusedAsState(): State<Boolean> = focused
