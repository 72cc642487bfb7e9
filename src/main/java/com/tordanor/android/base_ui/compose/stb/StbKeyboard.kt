/*
 * Lays out an on-screen keyboard as rows of gradient buttons that type their character through
 * StbKeyboardState's callbacks. The state only carries the three callbacks, and the keyboard
 * itself keeps no text.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable

/**
 * The TV box's on-screen keyboard: what a key types goes to [onInput]; the keyboard's own defaults
 * are the shared no-op lambdas of StbKeyboardState$1.
 */
@Suppress("UNCHECKED_CAST")
class StbKeyboardState(
    val onInput: (String) -> Unit = `StbKeyboardState$1`.INSTANCE as (String) -> Unit,
    val onBackSpace: () -> Unit = {},
    val onDone: () -> Unit = {},
)

/**
 * Each character is one key: ten digits, then the alphabet split into two rows of thirteen.
 */
private val keyboardRows = listOf("1234567890", "abcdefghijklm", "nopqrstuvwxyz")

/** The keys, row by row, then Delete and OK; the D-pad moves over them, OK types the focused one. */
@Composable
fun StbKeyboard(state: StbKeyboardState, isDefault: Boolean = true) {
    Column {
        keyboardRows.forEachIndexed { row, keys ->
            Row {
                // Only the first key of the first row, the 1, can be default, and only when
                // isDefault is true, so key-mode focus starts there.
                keys.forEachIndexed { index, key ->
                    CustomGradientButton(text = key.toString(), buttonClick = { state.onInput(key.toString()) }, isDefault = isDefault && row == 0 && index == 0)
                }
            }
        }
        // The bottom row is never default; Delete and OK hand the state's callbacks straight to
        // their buttons.
        Row {
            CustomGradientButton(text = "-", buttonClick = { state.onInput("-") })
            CustomGradientButton(text = "Delete", buttonClick = state.onBackSpace)
            CustomGradientButton(text = "OK", buttonClick = state.onDone)
        }
    }
}
