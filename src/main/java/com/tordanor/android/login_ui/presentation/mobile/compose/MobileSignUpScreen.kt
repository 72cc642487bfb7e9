/*
 * In-app sign-up screen whose content follows InAppState. Form collects the new subscriber's
 * names, e-mail and password, and Confirm collects the code sent for the registration. All five
 * holders are remembered without keys across both states, so values typed in the form remain while
 * this screen stays composed. Both steps go out through onAction, and the error toast is drawn
 * over the form.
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
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.Subscriber
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import kotlin.reflect.KFunction1

/**
 * The in-app registration. Its form takes the new subscriber, whose e-mail then gets a code
 * (infoBlock tells where it went); the code confirms the registration. The form shows the
 * subscriber again when the registration comes back to it.
 */
@Composable
fun MobileSignUpScreen(
    inAppState: InAppState,
    onAction: KFunction1<LoginAction, Unit>,
    errorBlock: LoginStateErrorBlock?,
    internalError: InternalErrorResult?,
    subscriber: Subscriber?,
    infoBlock: String?,
    spamTimeFinishedEvent: () -> Unit,
) {
    BackHandler { onAction(LoginAction.OnBackAction) }
    val localizator = LocalAppLocalizator.current
    // The holders are prefilled from subscriber only on first composition. Since remember has no
    // key, a later change to subscriber does not rewrite what the fields hold.
    val firstName = remember { mutableStateOf(TextFieldValue(subscriber?.firstName.orEmpty())) }
    val lastName = remember { mutableStateOf(TextFieldValue(subscriber?.lastName.orEmpty())) }
    val email = remember { mutableStateOf(TextFieldValue(subscriber?.email.orEmpty())) }
    val password = remember { mutableStateOf(TextFieldValue(subscriber?.password.orEmpty())) }
    // Unlike the other fields, the code always starts empty.
    val code = remember { mutableStateOf(TextFieldValue("")) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            LoginFormTitle(localizator.translateStringRes(R.string.create_account))
            when (inAppState) {
                InAppState.Form -> {
                    LoginFormField(firstName, R.string.first_name)
                    LoginFormField(lastName, R.string.last_name)
                    LoginFormField(email, R.string.email)
                    LoginFormField(password, R.string.password, isPassword = true)
                    // Only e-mail and password are required to enable sign-up; the names may stay
                    // empty.
                    LoginFormButton(R.string.sign_up, email, password) {
                        // Empty names become null rather than empty strings, so a form with first
                        // name "" registers with firstName null. E-mail and password are passed
                        // first, then the two names.
                        val subscriberToRegister = Subscriber(email.value.text, password.value.text, firstName.value.text.ifEmpty { null }, lastName.value.text.ifEmpty { null })
                        onAction(LoginAction.RegisterAction(subscriberToRegister))
                    }
                }
                is InAppState.Confirm -> {
                    // The address shown falls back from infoBlock to the subscriber's e-mail, then
                    // to an empty string.
                    LoginFormInfo(localizator.translateStringRes(R.string.code_sent_to, infoBlock ?: subscriber?.email.orEmpty()))
                    LoginFormField(code, R.string.code, keyboardType = KeyboardType.Decimal)
                    LoginFormButton(R.string.confirm, code) { onAction(LoginAction.RegistrationCodeAction(code.value.text)) }
                }
            }
        }
        // The toast receives spamTimeFinishedEvent along with the error block.
        LoginStateErrorToast(errorBlock, spamTimeFinishedEvent)
    }
}
