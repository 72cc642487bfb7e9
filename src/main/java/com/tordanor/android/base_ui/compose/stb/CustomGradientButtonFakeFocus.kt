/*
 * Wraps CustomGradientButton as one member of a group whose focused item is tracked by index. A
 * click first reports the button's id through updateLocalFocusedItem and then runs buttonClick, so
 * the click handler already sees this button as the group's focused one. The body sits inside a
 * restart group. When that group ends, it registers a scope object holding every argument, so a
 * later recomposition of just this function reruns it with the same values.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlin.reflect.KFunction

/** A gradient button of a fake-focus group, its id its place in the group: OK makes it the group's focused item and clicks it. */
@Composable
fun CustomGradientButtonFakeFocus(
    buttonHeight: Dp? = null,
    additionalModifier: Modifier = Modifier,
    icRes: Int? = null,
    text: String = "",
    buttonClick: () -> Unit = {},
    contentColor: Color? = null,
    icSize: Size? = null,
    topPadding: Dp? = null,
    bottomPadding: Dp? = null,
    startPadding: Dp? = null,
    endPadding: Dp? = null,
    isDefault: Boolean = false,
    keyLambda: (Any) -> MutableState<Any>,
    id: Int,
    getSelectedIndexLocalFocusItem: () -> Int,
    sharedEvents: KFunction<*>,
    updateLocalFocusedItem: (Int) -> Unit,
    isSaveLastRequester: Boolean = false,
    composer: Composer? = null,
    changed: Int = 0,
    changed1: Int = 0,
    default: Int = 0,
) {
    currentComposer.startRestartGroup(-7)
    // isDefault is passed by name because the requester and arrangement parameters between keep
    // their defaults, so each call gets its own remembered FocusRequester.
    CustomGradientButton(
        buttonHeight, additionalModifier, icRes, text, { updateLocalFocusedItem(id); buttonClick() }, contentColor, icSize,
        topPadding, bottomPadding, startPadding, endPadding, isDefault = isDefault,
    )
    // endRestartGroup returns null when nothing in the group can trigger a restart, so the scope
    // is registered only when one exists.
    currentComposer.endRestartGroup()?.updateScope(
        StbComponentsKtCustomGradientButtonFakeFocus4(
            buttonHeight, additionalModifier, icRes, text, buttonClick, contentColor, icSize, topPadding, bottomPadding, startPadding,
            endPadding, isDefault, keyLambda, id, getSelectedIndexLocalFocusItem, sharedEvents, updateLocalFocusedItem, isSaveLastRequester,
            changed, changed1, default
        )::invoke
    )
}
