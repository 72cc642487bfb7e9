/*
 * Builds the PIN entry for a locked item: a title, a masked echo of the digits, an optional
 * wrong-PIN line and a keypad. Keys flow from StbPinValueKeyboard through
 * StbPlayerPinValueKeyboard into StbPlayerLockedScreen's callback, which edits remembered text and
 * checks the PIN on a coroutine. Each composable opens a restart group and registers a block that
 * runs it again, so every start must stay paired with its end.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.playgo.android.R
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.di.ApplicationComponentImpl
import kotlinx.coroutines.launch

// The TV box player's lock: a locked item plays once the account's PIN is typed on the PIN pad.
// Compiled restart blocks pass their composer and changed flags, which a plain call leaves out.

/** Length of the account's PIN: the pad checks it once that many digits are typed. */
private const val PIN_LENGTH = 4

/**
 * The locked item [itemId]: the PIN typed so far (masked) and the PIN pad. Once the PIN is whole the
 * backend checks it: the right one tells [onSuccessLockedAction] true; a wrong one is refused, the
 * screen says so and the PIN starts again.
 */
@Composable
fun StbPlayerLockedScreen(itemId: Int, changed: Int = 0, composer: Composer? = null, onSuccessLockedAction: (Boolean) -> Unit) {
    currentComposer.startRestartGroup(-1)
    // This cast chain fails unless the application is an AppTordanor whose component is an
    // ApplicationComponentImpl.
    val api = ((LocalContext.current.applicationContext as AppTordanor).applicationComponent as ApplicationComponentImpl).api
    val localizator = LocalAppLocalizator.current
    // Both states are keyed on itemId, so moving to another item starts with an empty PIN and no
    // wrong-PIN line.
    val pin = remember(itemId) { mutableStateOf("") }
    val isWrong = remember(itemId) { mutableStateOf(false) }
    // The scope belongs to this composition, so a check still running when the screen leaves is
    // cancelled and never reaches onSuccessLockedAction.
    val scope = rememberCoroutineScope()
    Column {
        StbTextTitle2Bold(localizator.translateStringRes(R.string.player_locked))
        StbTextBody1Regular("*".repeat(pin.value.length), getAppColors(currentComposer).textAndIcons.primary)
        if (isWrong.value) StbTextBody1Regular(localizator.translateStringRes(R.string.player_wrong_pin), getAppColors(currentComposer).textAndIcons.primary)
        // An empty key deletes, and dropLast(1) on empty text leaves it empty, so Delete with
        // nothing typed changes nothing.
        StbPlayerPinValueKeyboard({ key ->
            pin.value = if (key.isEmpty()) pin.value.dropLast(1) else pin.value + key
            if (pin.value.length == PIN_LENGTH) {
                val typed = pin.value
                // The text is cleared before the request starts, so keys pressed while the check
                // is pending begin a new PIN instead of making the old one longer.
                pin.value = ""
                scope.launch {
                    // Any result other than DataResult.Success counts as a wrong PIN.
                    val isRight = api.checkPin(typed) is DataResult.Success
                    isWrong.value = !isRight
                    if (isRight) onSuccessLockedAction(true)
                }
            }
        })
    }
    // When a scope comes back, its block rebuilds this screen with the captured itemId, callback
    // and changed flags.
    currentComposer.endRestartGroup()?.updateScope { c, _ -> StbLockedComponentLambda(itemId, onSuccessLockedAction, changed, 0)(c, 0) }
}

/** The player's PIN pad. */
@Composable
fun StbPlayerPinValueKeyboard(updatePinValue: (String) -> Unit, composer: Composer? = null, changed: Int = 0) {
    currentComposer.startRestartGroup(-2)
    StbPinValueKeyboard(updatePinValue)
    currentComposer.endRestartGroup()?.updateScope { c, _ -> StbPlayerPinValueKeyboardLambda(changed, 0, updatePinValue)(c, 0) }
}

/** A PIN pad: the digits 1 to 9 and 0, each typed as its own text, and Delete, typed as an empty text; 1 takes the focus. */
@Composable
fun StbPinValueKeyboard(updatePinValue: (String) -> Unit, composer: Composer? = null, changed: Int = 0) {
    currentComposer.startRestartGroup(-3)
    val delete = LocalAppLocalizator.current.translateStringRes(R.string.pin_delete)
    Column {
        for (row in listOf("123", "456", "789", "0")) {
            Row {
                for (digit in row) StbTextBody1Regular(digit.toString(), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.dpadFocusable(onClick = { updatePinValue(digit.toString()) }, isDefault = digit == '1'))
                if (row == "0") StbTextBody1Regular(delete, getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.dpadFocusable(onClick = { updatePinValue("") }))
            }
        }
    }
    currentComposer.endRestartGroup()?.updateScope { c, _ -> StbPlayerPinValueKeyboardLambda(changed, 1, updatePinValue)(c, 0) }
}
