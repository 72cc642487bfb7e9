/*
 * Lays out the code-entry screens of the login flow. The security-code and PIN screens differ only
 * in the code's label. They share one form that keeps the provider id and the code in local state
 * and hands both to the caller on submit. Their error toast appears only when the caller reports
 * an internal error or a message. The SMS screen keeps the typed code per verification id, unlocks
 * its resend link with a coroutine timer, and sends every user choice as a LoginAction.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.playgo.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import kotlin.reflect.KFunction1
import kotlinx.coroutines.delay

/**
 * The provider's security code signs the device in: the screen shows the device's serial number
 * (title) and takes the provider's id with the code.
 */
@Composable
fun MobileLoginSecurityCodeScreen(
    errorBlock: LoginStateErrorBlock?,
    title: String,
    onBack: () -> Unit,
    internalError: InternalErrorResult?,
    errorMessage: String?,
    errorCode: String?,
    onCode: (code: String, pid: String) -> Unit,
) = LoginCodeForm(errorBlock.takeIf { internalError != null || errorMessage != null }, title, onBack, R.string.security_code, onCode)

/** A PIN links the device to its account: as the security code, with the PIN in its place. */
@Composable
fun MobileLoginPinCodeScreen(
    errorBlock: LoginStateErrorBlock?,
    title: String,
    onBack: () -> Unit,
    internalError: InternalErrorResult?,
    errorMessage: String?,
    errorCode: String?,
    onLink: (code: String, pid: String) -> Unit,
) = LoginCodeForm(errorBlock.takeIf { internalError != null || errorMessage != null }, title, onBack, R.string.pin_code, onLink)

/**
 * pid and code are remembered without keys, so they last as long as this form is composed and are
 * not cleared when errorBlock changes. onCode gets the code first and the provider id second.
 */
@Composable
private fun LoginCodeForm(errorBlock: LoginStateErrorBlock?, serialNumber: String, onBack: () -> Unit, codeLabel: Int, onCode: (String, String) -> Unit) {
    BackHandler { onBack() }
    val localizator = LocalAppLocalizator.current
    val pid = remember { mutableStateOf(TextFieldValue("")) }
    val code = remember { mutableStateOf(TextFieldValue("")) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            LoginFormTitle(localizator.translateStringRes(codeLabel))
            // An empty serialNumber drops the info line rather than showing a blank number.
            if (serialNumber.isNotEmpty()) LoginFormInfo(localizator.translateStringRes(R.string.serial_number, serialNumber))
            LoginFormField(pid, R.string.provider_id, keyboardType = KeyboardType.Decimal)
            LoginFormField(code, codeLabel, isPassword = true, keyboardType = KeyboardType.Decimal)
            LoginFormButton(R.string.submit, pid, code) { onCode(code.value.text, pid.value.text) }
        }
        // Drawn after the Column inside the Box, so the toast lies over the form. It uses the
        // default no-op spam callback.
        LoginStateErrorToast(errorBlock)
    }
}

/**
 * The code sent by SMS to the phone number signs in. A new code can be asked for once
 * codeTimeRetrieve ms have passed since spamTimeStart; cancel goes back.
 */
@Composable
fun MobileVerifyPhoneScreen(
    phoneNumberFormatted: String,
    onAction: KFunction1<LoginAction, Unit>,
    errorBlock: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    internalError: InternalErrorResult?,
    id: String,
    phoneNumber: String,
    spamTimeStart: Long,
    codeTimeRetrieve: Long,
    state: LoginDomainState.VerifySmsCode,
) {
    BackHandler { onAction(LoginAction.OnBackAction) }
    val localizator = LocalAppLocalizator.current
    // Keyed by id, so a new verification id starts with an empty code, while recompositions for
    // the same id keep what was typed.
    val code = remember(id) { mutableStateOf(TextFieldValue("")) }
    val resendAt = spamTimeStart + codeTimeRetrieve
    // Starts true when resendAt has already passed. For example, spamTimeStart 1_000_000 and
    // codeTimeRetrieve 60_000 give resendAt 1_060_000, so at 1_020_000 the link starts disabled
    // and the effect below waits 40_000 ms.
    val canResend = remember(resendAt) { mutableStateOf(System.currentTimeMillis() >= resendAt) }
    LaunchedEffect(resendAt) {
        // delay returns at once for a zero or negative time, so a past resendAt sets the flag
        // without waiting. A new resendAt cancels this wait and starts another.
        delay(resendAt - System.currentTimeMillis())
        canResend.value = true
    }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            LoginFormTitle(localizator.translateStringRes(R.string.verify_phone))
            LoginFormInfo(localizator.translateStringRes(R.string.code_sent_to, phoneNumberFormatted))
            LoginFormField(code, R.string.code, keyboardType = KeyboardType.Decimal)
            LoginFormButton(R.string.submit, code) { onAction(LoginAction.SmsCodeAction(code.value.text)) }
            LoginFormLink(R.string.resend_code, enabled = canResend.value) { onAction(LoginAction.ResendSmsCodeAction) }
            LoginFormLink(R.string.cancel) { onAction(LoginAction.OnBackAction) }
        }
        // spamTimeFinishedEvent is reached only for a block that carries spamBlockTime, max(4000,
        // spamBlockTime) ms after that block arrived.
        LoginStateErrorToast(errorBlock, spamTimeFinishedEvent)
    }
}
