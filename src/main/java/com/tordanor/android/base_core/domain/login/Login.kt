/*
 * Screens send a LoginAction, and the flow answers with a LoginDomainState to show. Many states
 * carry an optional LoginStateErrorBlock, which holds the error text, the server code, the
 * device's serial number or a spam-block time. Flows with several steps keep the current step in a
 * nested type: ForgotPasswordState for the password reset, InAppState for registration and
 * CredentialUsPswSubState for the phone or e-mail form. Steps that follow a sent code carry that
 * code's id, so later actions can be tied to it. ChangeLanguage keeps the state it opened over, so
 * the flow can go back to it.
 */
package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.domain.login.entity.Subscriber

/**
 * Each action implements Action, so it travels the same way as any other screen's action.
 */
sealed class LoginAction : Action {
    /** serialNumber is the device's, shown by the code screens. */
    class ProviderAction(val providerId: String, val serialNumber: String? = null) : LoginAction()

    /** A username, or an e-mail, with its password. */
    class CredentialsAction(val username: String, val password: String) : LoginAction()

    /**
     * Carries the chosen Profile, of the same type that a ChooseProfile state lists.
     */
    class SelectProfileAction(val profile: Profile) : LoginAction()

    /** The terms of agreement must be accepted again. */
    object UpdateToaAction : LoginAction()

    /** Back from the state showing: each state knows the one before it. */
    object OnBackAction : LoginAction()

    /** Opens the language choice over state, which it returns to. */
    class OnChangeLanguage(val state: LoginDomainState) : LoginAction()

    /** A language of BuildConfig.LANG_LIST, chosen in the ChangeLanguage state. */
    class LanguageAction(val language: String) : LoginAction()

    /** The code of a SecurityCode or CredentialLink state, with the provider's id. */
    class SecurityCodeAction(val code: String, val providerId: String, val state: LoginDomainState) : LoginAction()

    /** A phone number (the PHONE sub-state, password unused) or an e-mail and password (EMAIL). */
    class PhoneAction(val login: String, val password: String) : LoginAction()

    /** Switches the phone or e-mail form between its two sub-states. */
    object PhoneNextAction : LoginAction()

    /** The code sent by SMS, in the VerifySmsCode state. */
    class SmsCodeAction(val code: String) : LoginAction()

    /** Sends a new SMS code in the VerifySmsCode state. */
    object ResendSmsCodeAction : LoginAction()

    /** Opens the password reset from the credentials. */
    object ForgotPasswordAction : LoginAction()

    /** The entry of the reset's step: the username or e-mail (Begin), the code (Verify), the new password (ChangePassword). */
    class PasswordResetAction(val value: String) : LoginAction()

    /** Opens the in-app registration from the credentials. */
    object SignUpAction : LoginAction()

    /** The registration form's subscriber, to whose e-mail a code is sent. */
    class RegisterAction(val subscriber: Subscriber) : LoginAction()

    /** The code sent to the subscriber's e-mail; it confirms the registration. */
    class RegistrationCodeAction(val code: String) : LoginAction()

    /** Signs in through TrueID. */
    object TrueIdAction : LoginAction()

    /**
     * Carries no data; only CreateProfileAction carries a new profile's name.
     */
    object AddProfileAction : LoginAction()

    /**
     * No empty or length check is made on the name here.
     */
    class CreateProfileAction(val name: String) : LoginAction()

    /**
     * Accept and decline answer a TOA state, and neither carries the announcement's id.
     */
    object AcceptToaAction : LoginAction()

    object DeclineToaAction : LoginAction()

    /** A spam block's wait has ended: the state shows without its error. */
    object SpamTimeFinishedAction : LoginAction()
}

/**
 * Objects are states that carry no data, and data classes compare by value, so two states with
 * equal fields count as the same state.
 */
sealed class LoginDomainState {
    object BEGIN : LoginDomainState()

    object Default : LoginDomainState()

    object ThemeSelect : LoginDomainState()

    /** The login starts with the provider's id. */
    data class PROVIDER(
        val loginStateErrorBlock: LoginStateErrorBlock? = null,
        val isBackAvailable: Boolean = false,
        val showBackButton: Boolean = false
    ) : LoginDomainState()

    /**
     * showBackButton defaults to false, so the back button shows only when the caller asks for it.
     */
    data class CredentialsTypeSelection(val showBackButton: Boolean = false) : LoginDomainState()

    /** Username and password; with a sub-state, the phone or e-mail form. */
    data class CredentialUsPsw(
        val errorBlock: LoginStateErrorBlock? = null,
        val isInAppEnable: Boolean = false,
        val isSignUpButtonEnable: Boolean = false,
        val credentialUsPswSubState: CredentialUsPswSubState? = null
    ) : LoginDomainState()

    /** The device's security code; the block carries the device's serial number. */
    data class SecurityCode(val loginStateErrorBlock: LoginStateErrorBlock? = null) : LoginDomainState()

    /** A PIN links the device; the block carries the device's serial number. */
    data class CredentialLink(val loginStateErrorBlock: LoginStateErrorBlock? = null, val isBackButtonEnable: Boolean = true) : LoginDomainState()

    /** id names the code sent to phoneNumber at spamTimeStart; a new one can be asked for after codeTimeRetrieve ms. */
    data class VerifySmsCode(
        val phoneNumber: String,
        val id: String,
        val loginStateErrorBlock: LoginStateErrorBlock? = null,
        val spamTimeStart: Long? = null,
        val codeTimeRetrieve: Long? = null
    ) : LoginDomainState()

    /**
     * previousState is the state that OnChangeLanguage carried and the one the language choice
     * returns to; it may be null.
     */
    data class ChangeLanguage(val previousState: LoginDomainState?) : LoginDomainState()

    /** getInfoMessage() tells where the reset's code went. */
    data class ForgotPassword(
        val passwordState: ForgotPasswordState,
        val loginStateErrorBlock: LoginStateErrorBlock? = null,
        private val info: String? = null
    ) : LoginDomainState() {
        // info is private and read only through this getter, yet as a constructor property it
        // still takes part in equals, hashCode, toString and copy.
        fun getInfoMessage(): String? = info
    }

    /** getInfoMessage() tells where the registration's code went. */
    data class InAppRegistrationState(
        val inAppState: InAppState,
        val loginStateErrorBlock: LoginStateErrorBlock? = null,
        val subscriber: Subscriber? = null,
        private val info: String? = null
    ) : LoginDomainState() {
        /**
         * Like ForgotPassword, the private info still counts in this data class's equality and
         * copy.
         */
        fun getInfoMessage(): String? = info
    }

    object REQUEST : LoginDomainState()

    object REDIRECTING : LoginDomainState()

    object SUCCESS : LoginDomainState()

    /**
     * Holds the terms to accept, answered by AcceptToaAction or DeclineToaAction.
     */
    data class TOA(val toaAnnouncement: LoginAnnouncement) : LoginDomainState()

    /**
     * profiles is non-null here, unlike in AnalyticsEvent.Login.
     */
    data class ChooseProfile(val profiles: List<Profile>) : LoginDomainState()

    object ProfileSelect : LoginDomainState()

    object CreateProfile : LoginDomainState()

    /**
     * The only state whose error block is required rather than optional.
     */
    data class ERROR(val loginStateErrorBlock: LoginStateErrorBlock) : LoginDomainState()
}

/**
 * PHONE uses only PhoneAction's login, while EMAIL uses both its login and its password;
 * PhoneNextAction switches between the two.
 */
enum class CredentialUsPswSubState { PHONE, EMAIL }

/** The password reset's steps; id names the code sent for it. */
sealed class ForgotPasswordState {
    /**
     * No code has been sent yet, so this step holds no id.
     */
    object Begin : ForgotPasswordState()

    /**
     * id names the code that was sent; the user's entry for it arrives in a PasswordResetAction.
     */
    data class Verify(val id: String) : ForgotPasswordState()

    /**
     * Keeps the id and the code entered in Verify, so the new password can be sent together with
     * them.
     */
    data class ChangePassword(val id: String, val code: String) : ForgotPasswordState()
}

/** The in-app registration's steps: the form, then the code sent to its e-mail (id names it). */
sealed class InAppState {
    /**
     * The form step holds no data; the entered Subscriber travels in InAppRegistrationState
     * instead.
     */
    object Form : InAppState()

    /**
     * id names the code sent to the form's e-mail, which RegistrationCodeAction then answers.
     */
    data class Confirm(val id: String) : InAppState()
}

/** errorCode is the server's code; spamBlockTime, when set, is how long the inputs stay locked. */
data class LoginStateErrorBlock(
    val errorMessage: String?,
    val internalError: InternalErrorResult?,
    val serialNumber: String? = null,
    val errorCode: String? = null,
    val spamBlockTime: Long? = null
)
