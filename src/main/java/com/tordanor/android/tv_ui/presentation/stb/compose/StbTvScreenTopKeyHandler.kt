/*
 * Handles the top-level screen keys. On KeyDown, the Tv key sends SelectRecently and F11 sends
 * SelectSpecialChannel. Both keys are consumed for every event type, and any other key returns
 * false.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.tv_core.TvAction

class StbTvScreenTopKeyHandler(
    private val onAction: (TvAction) -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        val isProcessed = when (Key(keyEvent.keyCode)) {
            Key.Tv -> {
                if (event.type == KeyEventType.KeyDown) {
                    onAction.invoke(TvAction.SelectRecently)
                }
                // This returns from invoke directly, so isProcessed only gets a value in the else
                // branch.
                return true
            }

            Key.F11 -> {
                if (event.type == KeyEventType.KeyDown) {
                    onAction.invoke(TvAction.SelectSpecialChannel)
                }
                return true
            }

            else -> false
        }

        return isProcessed
    }
}
