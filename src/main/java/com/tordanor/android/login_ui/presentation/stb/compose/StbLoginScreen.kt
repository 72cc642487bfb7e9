/*
 * Login for a TV box, driven by the view model's login state. Each state picks a keyboard form, a
 * profile list, an error title or a progress spinner. StbKeyboardForm is the shared form: it keeps
 * one string per field and lets the on-screen keyboard write into the field whose turn it is. OK
 * on the last field hands all values to a callback. The callbacks route the values into the view
 * model's methods, adding the provider id from getPID where a step needs it.
 */
package com.tordanor.android.login_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.playgo.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.LoginInputComponent
import com.tordanor.android.base_ui.compose.stb.ProfileFakeButton
import com.tordanor.android.base_ui.compose.stb.StbKeyboard
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.isValidProviderId
import kotlin.reflect.KFunction

/**
 * The TV box's login: each state of the login with the on-screen keyboard typing into its fields;
 * the same use case and states as the phone's.
 */
@Composable
fun StbLoginScreen(loginViewModel: MobileLoginViewModel) {
    // The state is read once per composition, and the when below picks the content by its type.
    val state = loginViewModel.loginState.value
    val localizator = LocalAppLocalizator.current
    val context = LocalContext.current
    Column {
        // For credentials, the username and then the masked password go to onUsSend in that order.
        // The security code is one masked field, labelled with the error block's serial number. It
        // is sent to onCodeSend with the provider id, or with "" when getPID gives null. The link
        // PIN arrives as the first argument, cast to String, and the second argument is ignored. A
        // new profile's name is one unlabelled field. Any state not listed shows only a spinner.
        when (state) {
            is LoginDomainState.PROVIDER -> {
                val invalidMessage = localizator.translateStringRes(R.string.invalid_pid_entered)
                // Each error block the provider state brings shows, also one that comes without the form leaving the screen.
                val error = remember(state.loginStateErrorBlock) { mutableStateOf(state.loginStateErrorBlock?.errorMessage) }
                // isValidProviderId receives both holders, the typed value and the invalid-id
                // message. The id goes to onProvider only when that call returns true.
                val isError = remember { mutableStateOf(false) }
                // A single field for the provider id, not masked; values[0] is its text.
                StbKeyboardForm(listOf(localizator.translateStringRes(R.string.provider_id) to false), error.value) { values ->
                    if (isValidProviderId(error, isError, values[0], invalidMessage)) loginViewModel.onProvider(values[0], context)
                }
            }
            is LoginDomainState.CredentialUsPsw -> StbKeyboardForm(
                listOf(localizator.translateStringRes(R.string.username_email) to false, localizator.translateStringRes(R.string.password) to true),
                state.errorBlock?.errorMessage,
            ) { values -> loginViewModel.onUsSend(values[0], values[1]) }
            is LoginDomainState.SecurityCode -> StbKeyboardForm(listOf((state.loginStateErrorBlock?.serialNumber ?: "") to true), state.loginStateErrorBlock?.errorMessage) { values ->
                loginViewModel.onCodeSend(values[0], loginViewModel.getPID() ?: "", state)
            }
            is LoginDomainState.CredentialLink -> StbLoginPinCodeScreen({ pin, _ -> loginViewModel.onLinkSend(pin as String, loginViewModel.getPID() ?: "") }, loginViewModel::onLinkBack, state.loginStateErrorBlock)
            is LoginDomainState.ChooseProfile -> {
                StbTextTitle2Bold(localizator.translateStringRes(R.string.profile_select))
                // The first profile gets default focus, so D-pad navigation starts at the top of
                // the list.
                state.profiles.forEachIndexed { index, profile ->
                    Column(androidx.compose.ui.Modifier.dpadFocusable(onClick = { loginViewModel.onProfileSelect(profile) }, isDefault = index == 0)) {
                        ProfileFakeButton(profile.name ?: "", 0xFF3A3A3AL, profile.name ?: "")
                    }
                }
            }
            is LoginDomainState.CreateProfile -> StbKeyboardForm(listOf("" to false), null) { values -> loginViewModel.onCreateProfile(values[0]) }
            is LoginDomainState.ForgotPassword -> StbLoginResetPasswordScreen(state.loginStateErrorBlock, state.loginStateErrorBlock?.internalError, loginViewModel::onAction)
            is LoginDomainState.ERROR -> StbTextTitle2Bold(state.loginStateErrorBlock.errorMessage ?: "")
            else -> CircularProgressIndicator()
        }
    }
}

/**
 * Fields filled one after another from the on-screen keyboard: OK moves to the next field, and on
 * the last one sends the values. Each field is (label, isPassword).
 */
@Composable
private fun StbKeyboardForm(fields: List<Pair<String, Boolean>>, errorMessage: String?, onSend: (List<String>) -> Unit) {
    // remember compares keys by equality, and lists compare by content. A list rebuilt with the
    // same labels and flags therefore keeps the typed values. A changed label, such as a new
    // serial number, starts every field empty again.
    val values = remember(fields) { fields.map { mutableStateOf("") } }
    // Index of the field the keyboard writes into; it starts at the first field.
    val current = remember(fields) { mutableStateOf(0) }
    fields.forEachIndexed { index, (label, isPassword) ->
        StbTextTitle2Bold(label)
        // Only the last field is marked as in error, so the message shows once, at the field where
        // OK sends. Input coming from a field itself goes to that field's own holder, whichever
        // field the keyboard is on.
        LoginInputComponent(
            isPasswordField = isPassword,
            isError = errorMessage != null && index == fields.lastIndex,
            errorMessage = errorMessage,
            value = values[index].value,
            onClick = { values[index].value += it },
            onBackSpace = { values[index].value = values[index].value.dropLast(1) },
        )
    }
    // Read at composition time and captured by the keyboard callbacks, so they write into the
    // field that is current at that moment.
    val field: MutableState<String> = values[current.value]
    // The index is part of the key. When OK moves on, a new keyboard state is built whose
    // callbacks target the new field; without this, input would keep going to the first field.
    StbKeyboard(remember(fields, current.value) {
        // With two fields, OK on the first moves the index to 1, and OK on the second sends
        // [first, second] in field order.
        StbKeyboardState(
            onInput = { field.value += it },
            onBackSpace = { field.value = field.value.dropLast(1) },
            onDone = { if (current.value < fields.lastIndex) current.value++ else onSend(values.map { it.value }) },
        )
    })
}

/** The PIN that links the device, sent with the provider's id; Back leaves. */
@Composable
fun StbLoginPinCodeScreen(onSend: (Any?, Any?) -> Unit, onBack: () -> Unit, errorBlock: LoginStateErrorBlock?, composer: Composer? = null, changed: Int = 0) {
    // One masked field labelled with the serial number, or with "" when there is no error block.
    // The second argument given to onSend is always "".
    StbKeyboardForm(listOf((errorBlock?.serialNumber ?: "") to true), errorBlock?.errorMessage) { values -> onSend(values[0], "") }
    // The label is a fixed string, not a translated resource.
    CustomGradientButton(text = "Back", buttonClick = onBack)
}

/** The password reset: the account's e-mail or phone typed, sent as the reset's action. */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbLoginResetPasswordScreen(errorBlock: LoginStateErrorBlock?, internalError: InternalErrorResult?, action: KFunction<*>, composer: Composer? = null, changed: Int = 0) {
    // The action reference is invoked as a function taking a LoginAction, with a
    // PasswordResetAction that carries the typed text.
    StbKeyboardForm(listOf("" to false), errorBlock?.errorMessage) { values -> (action as (LoginAction) -> Unit)(LoginAction.PasswordResetAction(values[0])) }
}
