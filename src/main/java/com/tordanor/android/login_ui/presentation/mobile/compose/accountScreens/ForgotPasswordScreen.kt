/*
 * Mobile password-reset screen driven by ForgotPasswordState. The change-password step is handed
 * whole to ChangePasswordScreen. The other steps share one entry field whose meaning depends on
 * the step: first the username or e-mail, then the code. Every step sends its entry as a
 * PasswordResetAction, so the state, not the action, tells the steps apart.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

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
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginFormButton
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginFormField
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginFormInfo
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginFormTitle
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginStateErrorToast
import kotlin.reflect.KFunction1

/**
 * The password reset, step by step: the username or e-mail has a code sent (info tells where it
 * went), the code is entered, then the new password (ChangePasswordScreen). Each step's entry goes
 * to the reset; back goes a step back.
 */
@Composable
fun ForgotPasswordScreen(
    state: LoginDomainState.ForgotPassword,
    onAction: KFunction1<LoginAction, Unit>,
    serial: String,
    errorCode: String?,
    internalError: InternalErrorResult?,
    passwordState: ForgotPasswordState,
    info: String?,
    spamTimeFinishedEvent: () -> Unit,
) {
    // Checked before anything else. This branch returns early, so the BackHandler and form below
    // are never composed during the change-password step.
    if (passwordState is ForgotPasswordState.ChangePassword) {
        // A null password from the change screen becomes an OnBackAction; any other value is sent
        // as a PasswordResetAction. The error text and internal error come from the same state and
        // arguments as the other steps.
        ChangePasswordScreen(
            clickAction = { password -> onAction(password?.let { LoginAction.PasswordResetAction(it) } ?: LoginAction.OnBackAction) },
            forgotPasswordState = state,
            serial = serial,
            spamTimeFinishedEvent = spamTimeFinishedEvent,
            errorText = state.loginStateErrorBlock?.errorMessage,
            result = internalError
        )
        return
    }
    BackHandler { onAction(LoginAction.OnBackAction) }
    val localizator = LocalAppLocalizator.current
    val isBegin = passwordState is ForgotPasswordState.Begin
    // Keyed on the step, so moving from the username step to the code step clears the field
    // instead of leaving the username in it.
    val entry = remember(isBegin) { mutableStateOf(TextFieldValue("")) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            LoginFormTitle(localizator.translateStringRes(R.string.forgot_password))
            if (isBegin) {
                LoginFormField(entry, R.string.username_email)
            } else {
                // When info is null, the message is shown with an empty address.
                LoginFormInfo(localizator.translateStringRes(R.string.code_sent_to, info.orEmpty()))
                LoginFormField(entry, R.string.code, keyboardType = KeyboardType.Decimal)
            }
            // The same action serves both steps, and the button stays disabled until the entry
            // holds text.
            LoginFormButton(R.string.next, entry) { onAction(LoginAction.PasswordResetAction(entry.value.text)) }
        }
        // Drawn last inside the Box, so it overlays the form.
        LoginStateErrorToast(state.loginStateErrorBlock, spamTimeFinishedEvent)
    }
}
