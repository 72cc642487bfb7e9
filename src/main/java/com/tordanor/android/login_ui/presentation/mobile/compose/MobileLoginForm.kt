/*
 * Building blocks for the login's forms. Each composable lays out one element with its own
 * spacing, so screens can stack them in a Column: a title, a text field, a button, a link and an
 * info line. A field and a button share MutableState<TextFieldValue> holders that the screen
 * creates. The field writes each edit and each clear into its holder, and the button reads the
 * same holders to decide whether it is enabled. Labels passed as Int are string resources,
 * translated through LocalAppLocalizator.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

// The parts the login's smaller forms are made of: a title, fields, a button and text links, one
// under the other.

@Composable
internal fun LoginFormTitle(text: String) {
    // The bottom padding keeps the title apart from the first field or info line under it.
    TextTitle1B28Bold(text = text, color = appColors.textAndIcons.primary, modifier = Modifier.padding(bottom = appDimens.value24dp))
}

/** A field with its hint; state holds what is typed in it. */
@Composable
internal fun LoginFormField(state: MutableState<TextFieldValue>, label: Int, isPassword: Boolean = false, keyboardType: KeyboardType = KeyboardType.Text) {
    // Every edit replaces the holder's whole TextFieldValue, so cursor and selection are kept
    // along with the text. The clear action writes an empty value, which also disables any
    // LoginFormButton that lists this holder as required.
    MobileLoginTextInputComponent(
        modifier = Modifier.fillMaxWidth(),
        keyboardType = keyboardType,
        value = state.value,
        onValueChange = { state.value = it },
        label = label,
        onClearClick = { state.value = TextFieldValue("") },
        isPassword = isPassword,
    )
    // The spacer after every field stacks consecutive fields with the same gap, so callers add no
    // spacing of their own.
    Spacer(Modifier.size(appDimens.value16dp))
}

/** The form's button; it is enabled once each of the required fields holds text. */
@Composable
internal fun LoginFormButton(text: Int, vararg required: MutableState<TextFieldValue>, onClick: () -> Unit) {
    // Each holder's value is read during composition, so the button recomposes as the user types
    // and re-evaluates its enabled state. With no required holders, all() is true and the button
    // is always enabled. With login "a" and password "", it stays disabled.
    BaseMobileButton(
        modifier = Modifier.fillMaxWidth().height(appDimens.value48dp),
        text = LocalAppLocalizator.current.translateStringRes(text),
        onClick = onClick,
        enabled = rememberUpdatedState(required.all { it.value.text.isNotEmpty() }),
    )
    Spacer(Modifier.size(appDimens.value16dp))
}

/**
 * A text link whose args fill the resource's format placeholders. When disabled, it takes the
 * secondary colour and ignores taps.
 */
@Composable
internal fun LoginFormLink(text: Int, vararg args: String, enabled: Boolean = true, onClick: () -> Unit) {
    // Clickable is applied before padding, so the padded area around the text also takes taps.
    TextLabel1S14(
        text = LocalAppLocalizator.current.translateStringRes(text, *args),
        color = if (enabled) appColors.textAndIcons.primary else appColors.textAndIcons.secondary,
        modifier = Modifier.clickable(enabled = enabled, onClick = onClick).padding(vertical = appDimens.value8dp)
    )
}

/** A line of information under the title. */
@Composable
internal fun LoginFormInfo(text: String) {
    TextLabel1S14(text = text, color = appColors.textAndIcons.secondary, modifier = Modifier.padding(bottom = appDimens.value16dp))
}
