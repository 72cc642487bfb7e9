/*
 * Sign-in screens for a phone number or for an e-mail with a password, and a sign-in made of a
 * single button. The sub-state of CredentialUsPsw picks which form shows. Typed values live in
 * remembered holders that the shared form parts write and read, and submit hands them to onPhone.
 * Back, forgot-password and the single-button sign-in go out as LoginAction values.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import kotlin.reflect.KFunction1

/**
 * The phone-or-e-mail sign-in. In its PHONE sub-state a phone number has a code sent to it; in its
 * EMAIL sub-state an e-mail and password sign in, and a forgotten password can be reset. onNext
 * switches between the two; sign-up opens the account creation.
 */
@Composable
fun MobileLoginPhoneEmailScreen(
    state: LoginDomainState.CredentialUsPsw,
    onAction: KFunction1<LoginAction, Unit>,
    onPhone: (login: String, password: String, isRemember: Boolean) -> Unit,
    onNext: () -> Unit,
    onBack: KFunction1<LoginAction, Unit>,
    onCreateAccount: () -> Unit,
) {
    // While this screen is composed, system back is intercepted and sent as an OnBackAction
    // instead of the default back handling.
    BackHandler { onBack(LoginAction.OnBackAction) }
    val localizator = LocalAppLocalizator.current
    val isPhone = state.credentialUsPswSubState == CredentialUsPswSubState.PHONE
    // Both holders are keyed on isPhone, so switching between phone and e-mail creates fresh empty
    // ones. A number typed in phone mode does not carry over into the e-mail field.
    val login = remember(isPhone) { mutableStateOf(TextFieldValue("")) }
    val password = remember(isPhone) { mutableStateOf(TextFieldValue("")) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            LoginFormTitle(localizator.translateStringRes(R.string.sign_in))
            if (isPhone) {
                LoginFormField(login, R.string.phone_number, keyboardType = KeyboardType.Decimal)
                // In phone mode the password is always "" and isRemember is false; only the number
                // must be non-empty for the button to enable.
                LoginFormButton(R.string.submit, login) { onPhone(login.value.text, "", false) }
                LoginFormLink(R.string.use_email, onClick = onNext)
            } else {
                LoginFormField(login, R.string.email)
                LoginFormField(password, R.string.password, isPassword = true)
                LoginFormLink(R.string.forgot_password) { onAction(LoginAction.ForgotPasswordAction) }
                // E-mail and password must both hold text to enable this button; remember-me is
                // always false here too.
                LoginFormButton(R.string.submit, login, password) { onPhone(login.value.text, password.value.text, false) }
                LoginFormLink(R.string.use_phone, onClick = onNext)
            }
            // The sign-up link needs the state to allow it and the app config not to force it
            // hidden.
            if (state.isSignUpButtonEnable && !AppConfigProvider.config.isForceHideSignUp) LoginFormLink(R.string.sign_up, onClick = onCreateAccount)
        }
        // Placed after the Column in the Box, so the toast is drawn on top of the form.
        LoginStateErrorToast(state.errorBlock)
    }
}

/** The TrueVision build signs in through TrueID alone. */
@Composable
fun MobileLoginTrueIdScreen(onAction: KFunction1<LoginAction, Unit>) {
    Column(Modifier.fillMaxSize()) {
        LoginFormTitle(LocalAppLocalizator.current.translateStringRes(R.string.sign_in))
        // No required holders are passed, so this button is always enabled.
        LoginFormButton(R.string.sign_in_true_id) { onAction(LoginAction.TrueIdAction) }
    }
}
