/*
 * Maps the OK, Enter and keypad Enter keys to PressInteraction events and a click, for items
 * driven by the D-pad instead of touch. A key down opens one Press and stores it in pressState. A
 * key up releases that same Press and calls onClick. Every other key is left unhandled, so focus
 * navigation still receives it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.emit
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The D-pad focusable's key handler: OK or Enter pressed starts a press at the item's centre,
 * released ends it and clicks.
 */
class DpadFocusableKeyHandler(
    private val scope: CoroutineScope,
    private val sizeState: MutableState<*>,
    private val interactionSource: MutableInteractionSource,
    private val pressState: MutableState<*>,
    private val onClick: Function0<*>?,
    private val classId: Int,
) : (KeyEvent) -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: KeyEvent): Boolean {
        // Returning false here lets the arrow keys and all other keys travel on to the focus
        // system.
        if (event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter) return false
        val pressState = this.pressState as MutableState<PressInteraction.Press?>
        when (event.type) {
            // A held key sends repeated key downs; while a Press is pending they make no new Press
            // but are still consumed.
            KeyEventType.KeyDown -> if (pressState.value == null) {
                val size = sizeState.value as IntSize
                // The press sits at the item's centre, e.g. a 200 by 80 px item gives Offset(100f,
                // 40f). sizeState must hold an IntSize.
                val press = PressInteraction.Press(Offset(size.width / 2f, size.height / 2f))
                pressState.value = press
                scope.launch { interactionSource.emit(press) }
            }
            KeyEventType.KeyUp -> {
                pressState.value?.let { press -> scope.launch { interactionSource.emit(PressInteraction.Release(press)) } }
                pressState.value = null
                onClick?.invoke()
            }
            else -> return false
        }
        return true
    }
}
