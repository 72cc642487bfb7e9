/*
 * Robolectric tests of the mobile login view model. They call its handlers directly and wait on
 * its loginState through awaitState, without composing a screen. The tests cover provider lookup,
 * the security code, phone and SMS login, password reset by mailed code, declined terms and the
 * unavailable TrueID sign-in. Codes the server sent are read back from its sentCodes map and fed
 * in, as a user would type them.
 */
package com.tordanor.android.login_ui

import android.provider.Settings
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobileLoginViewModelTest {
    private val app = TestApp()
    private val context = RuntimeEnvironment.getApplication()
    private val vm = app.component.viewModelFactory.create(MobileLoginViewModel::class.java).apply { onCreateLogic() }

    @After
    fun stop() = app.server.stop()

    /**
     * awaitState returns the view model's state as type T once it is that type and passes the
     * condition; the default condition accepts any state of type T.
     */
    private inline fun <reified T : LoginDomainState> awaitState(crossinline condition: (T) -> Boolean = { true }): T {
        // The safe cast gives null for any other state type, and == true turns that null into a
        // false, so the polling goes on.
        await { (vm.loginState.value as? T)?.let(condition) == true }
        return vm.loginState.value as T
    }

    private fun awaitHome() = await { app.component.masterBrain.destination.value == NavigationItems.HOME }

    @Test
    fun anUnknownProviderIsRefusedAndAKnownOneAsksForUsernameAndPassword() {
        vm.onProvider("999", context)
        assertEquals(InternalErrorResult.WRONG_PID, awaitState<LoginDomainState.PROVIDER> { it.loginStateErrorBlock != null }.loginStateErrorBlock?.internalError)
        vm.onProvider("1001", context)
        // For provider 1001, the credentials state has no error and both flags are true.
        assertEquals(LoginDomainState.CredentialUsPsw(null, true, true), awaitState<LoginDomainState.CredentialUsPsw>())
    }

    @Test
    fun aWrongSecurityCodeShowsWithTheDevicesSerialNumber() {
        // ANDROID_ID is set so that the security-code error can be shown to carry it as the
        // device's serial number.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "SN-42")
        vm.onProvider("4004", context)
        // awaitState() takes its type from onCodeSend's parameter, so it waits for the state that
        // the code answers.
        vm.onCodeSend("1111", "4004", awaitState())
        val error = awaitState<LoginDomainState.SecurityCode> { it.loginStateErrorBlock?.internalError != null }.loginStateErrorBlock!!
        assertEquals(InternalErrorResult.BAD_CREDENTIALS to "SN-42", error.internalError to error.serialNumber)
    }

    @Test
    fun aPhoneNumberLogsInWithTheCodeSentBySms() {
        vm.onProvider("3003", context)
        assertEquals(CredentialUsPswSubState.PHONE, awaitState<LoginDomainState.CredentialUsPsw>().credentialUsPswSubState)
        vm.onPhoneSend("+46700000006", "", false)
        // The SMS code is looked up in the server's sentCodes by the phone number that the verify
        // state holds.
        vm.onAction(LoginAction.SmsCodeAction(app.server.sentCodes[awaitState<LoginDomainState.VerifySmsCode>().phoneNumber]!!))
        awaitHome()
        assertEquals("61", app.server.activeProfiles["300001"])
    }

    @Test
    fun aPasswordResetWithTheMailedCodeLetsTheNewPasswordIn() {
        vm.onProvider("1001", context)
        awaitState<LoginDomainState.CredentialUsPsw>()
        vm.onAction(LoginAction.ForgotPasswordAction)
        awaitState<LoginDomainState.ForgotPassword>()
        // The same PasswordResetAction carries the user name, then the code, then the new
        // password. Which one it is depends on the step that passwordState has reached.
        vm.onAction(LoginAction.PasswordResetAction("olle"))
        // The verify step's info message is the address that the code was mailed to, and that
        // address is the key into sentCodes.
        val mail = awaitState<LoginDomainState.ForgotPassword> { it.passwordState is ForgotPasswordState.Verify }.getInfoMessage()
        assertEquals("olle@example.com", mail)
        vm.onAction(LoginAction.PasswordResetAction(app.server.sentCodes[mail]!!))
        awaitState<LoginDomainState.ForgotPassword> { it.passwordState is ForgotPasswordState.ChangePassword }
        vm.onAction(LoginAction.PasswordResetAction("olle-new"))
        awaitState<LoginDomainState.CredentialUsPsw>()
        // After the reset, the new password signs in and the flow reaches HOME.
        vm.onUsSend("olle", "olle-new", false)
        awaitHome()
    }

    @Test
    fun declinedTermsStartTheLoginAgain() {
        app.login("ture")
        awaitState<LoginDomainState.TOA>()
        vm.onToaDecline()
        awaitState<LoginDomainState.PROVIDER>()
    }

    @Test
    fun trueIdSignInEndsInItsFailure() {
        vm.onAction(LoginAction.TrueIdAction)
        // The failure comes as an ERROR state, whose error block holds the message.
        assertEquals("TrueID sign-in is not available", awaitState<LoginDomainState.ERROR>().loginStateErrorBlock.errorMessage)
    }
}
