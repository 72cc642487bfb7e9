/*
 * Gathers typed digits into a channel number. StbQCSScreenKeyHandler appends each digit's key down
 * to the controller it was built with. StbQCSScreen reads the controller that LocalQcsController
 * supplies and shows its digits. After QCS_DELAY ms with no new digit, it clears the controller
 * and passes on the text with its number, so the handler and the screen must share one controller.
 */
package com.tordanor.android.base_ui.compose.stb

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import kotlinx.coroutines.delay

/** Digit keys, which the quick channel switch takes. */
fun Key.isValidKeyForNumberKeyboardCompose() = nativeKeyCode in AndroidKeyEvent.KEYCODE_0..AndroidKeyEvent.KEYCODE_9

/** The quick channel switch: the digits typed so far. */
class StbQCSController {
    private val _input = mutableStateOf("")
    val input: State<String> = _input

    fun inputAdd(value: String) {
        _input.value += value
    }

    fun clear() {
        _input.value = ""
    }
}

val LocalQcsController = compositionLocalOf { StbQCSController() }

/**
 * The digits typed; a pause after the last one selects the channel of that number: the item given
 * is the pair of the digits and the number.
 */
@Composable
fun StbQCSScreen(onQcsFocusAction: () -> Unit, onQcsSuccessSelect: (Any?) -> Unit) {
    val controller = LocalQcsController.current
    val input = controller.input.value
    // An empty input draws nothing and starts no wait.
    if (input.isEmpty()) return
    StbTextTitle2Bold(input)
    // Keyed on input, so each new digit cancels the running wait and starts it again: 1 then 2
    // within 1500 ms selects 12, not 1.
    LaunchedEffect(input) {
        onQcsFocusAction()
        delay(QCS_DELAY)
        // Clearing makes the next composition return early, which drops this effect; the callback
        // below still runs because nothing suspends between the two calls.
        controller.clear()
        onQcsSuccessSelect(input to input.toInt())
    }
}

private const val QCS_DELAY = 1500L

/** The quick channel switch's keys: a digit's key down adds it; the digit's key up is taken too. */
class StbQCSScreenKeyHandler(private val controller: StbQCSController) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (!Key(keyEvent.keyCode).isValidKeyForNumberKeyboardCompose()) return false
        if (keyEvent.action == AndroidKeyEvent.ACTION_DOWN) controller.inputAdd(keyEvent.number.toString())
        return true
    }
}
