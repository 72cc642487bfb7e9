// Stand-in for Compose foundation's focus and press interactions (see README): a focus or unfocus
// emitted into a source sets the focus its collectors see; presses are kept by their emitters.
package androidx.compose.foundation.interaction

import androidx.compose.ui.geometry.Offset

interface Interaction

object FocusInteraction {
    class Focus : Interaction
    class Unfocus(val focus: Focus) : Interaction
}

object PressInteraction {
    class Press(val pressPosition: Offset) : Interaction
    class Release(val press: Press) : Interaction
    class Cancel(val press: Press) : Interaction
}

/**
 * Only focus changes take effect and presses are dropped; Compose's emit passes every interaction
 * to the source's collectors.
 */
suspend fun MutableInteractionSource.emit(interaction: Interaction) {
    when (interaction) {
        is FocusInteraction.Focus -> focused.value = true
        is FocusInteraction.Unfocus -> focused.value = false
    }
}
