/*
 * Turns a node's focus changes into FocusInteraction events on a shared interaction source, so
 * indications and other collectors see focus as they would for a standard focusable. focusState
 * holds the Focus now in effect, or null, and each Unfocus is paired with the exact Focus that
 * opened it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.emit
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The D-pad focusable's focus handler: a gained focus emits a Focus into the source, a lost one
 * its Unfocus, so the source's collectors see the focus.
 */
class DpadFocusableFocusHandler(
    private val scope: CoroutineScope,
    private val classId: Int,
    private val interactionSource: MutableInteractionSource,
    private val focusState: MutableState<*>,
) : (FocusState) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: FocusState) {
        val focusState = this.focusState as MutableState<FocusInteraction.Focus?>
        if (state.isFocused) {
            // A repeated focused callback while a Focus is already held emits nothing, so one
            // focus span yields exactly one Focus.
            if (focusState.value == null) {
                val focus = FocusInteraction.Focus()
                focusState.value = focus
                scope.launch { interactionSource.emit(focus) }
            }
        } else {
            focusState.value?.let { focus -> scope.launch { interactionSource.emit(FocusInteraction.Unfocus(focus)) } }
            focusState.value = null
        }
    }
}
