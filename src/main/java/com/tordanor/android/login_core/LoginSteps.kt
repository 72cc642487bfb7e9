/*
 * Carries out the login's actions and moves its state on. onActionLaunch pairs the action the use
 * case stored with the state showing and hands each case to a helper. Most requests show REQUEST
 * first, then either apply the next state or, through orShowError and handleErrorStatus, put the
 * error into the state they came from. backState and a finished reset return to the provider's
 * entry state kept in loginModel, and a successful login runs the environment step.
 */
package com.tordanor.android.login_core

import com.google.firebase.messaging.FirebaseMessaging
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.CredentialUsPswSubState
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.repository.gateways.net.SentCode
import com.trueid.login.TrueIdLogin
import java.util.Locale
import kotlinx.coroutines.coroutineScope

/**
 * Runs the use case's last action on the state showing.
 */
suspend fun onActionLaunch(luc: LoginUseCase) {
    val api = luc.repository.netDataSource.api
    // Read once, before any branch shows REQUEST. Branches that check its type do nothing when the
    // action does not fit it, for example an SMS code while no VerifySmsCode is showing.
    val state = luc.state.value
    // A null or unhandled action falls to the empty branch.
    when (val action = luc.loginModel.action) {
        is LoginAction.ProviderAction -> provider(luc, action)
        is LoginAction.CredentialsAction -> login(luc, state) { api.login(luc.loginModel.providerId, action.username, action.password) }
        is LoginAction.SecurityCodeAction -> {
            // Kept before the request, so later requests such as a code send or a registration use
            // this provider.
            luc.loginModel.providerId = action.providerId
            login(luc, action.state) { api.login(action.providerId, null, null, action.code) }
        }
        is LoginAction.PhoneAction -> if (state is LoginDomainState.CredentialUsPsw && state.credentialUsPswSubState == CredentialUsPswSubState.PHONE) {
            sendCode(luc, action.login, "LOGIN", state) { LoginDomainState.VerifySmsCode(action.login, it.id, null, System.currentTimeMillis(), it.codeTimeRetrieve) }
        } else {
            login(luc, state) { api.login(luc.loginModel.providerId, action.login, action.password) }
        }
        LoginAction.PhoneNextAction -> if (state is LoginDomainState.CredentialUsPsw) {
            // PHONE goes to EMAIL, and EMAIL or any other view goes to PHONE; any error shown is
            // cleared.
            val next = if (state.credentialUsPswSubState == CredentialUsPswSubState.PHONE) CredentialUsPswSubState.EMAIL else CredentialUsPswSubState.PHONE
            luc.applyState(state.copy(errorBlock = null, credentialUsPswSubState = next), false, null)
        }
        is LoginAction.SmsCodeAction -> if (state is LoginDomainState.VerifySmsCode) {
            login(luc, state) { api.login(luc.loginModel.providerId, null, null, action.code, state.id) }
        }
        LoginAction.ResendSmsCodeAction -> if (state is LoginDomainState.VerifySmsCode) {
            // A resend keeps the number, takes the new code id, clears the error and restarts the
            // resend timer.
            sendCode(luc, state.phoneNumber, "LOGIN", state) { state.copy(id = it.id, loginStateErrorBlock = null, spamTimeStart = System.currentTimeMillis(), codeTimeRetrieve = it.codeTimeRetrieve) }
        }
        LoginAction.ForgotPasswordAction -> luc.applyState(LoginDomainState.ForgotPassword(ForgotPasswordState.Begin), false, null)
        is LoginAction.PasswordResetAction -> if (state is LoginDomainState.ForgotPassword) resetPassword(luc, state, action.value)
        LoginAction.SignUpAction -> luc.applyState(LoginDomainState.InAppRegistrationState(InAppState.Form), false, null)
        is LoginAction.RegisterAction -> if (state is LoginDomainState.InAppRegistrationState) {
            // The error target carries the typed subscriber, so a failed send keeps the form's
            // input.
            sendCode(luc, action.subscriber.email, "REGISTRATION", state.copy(subscriber = action.subscriber)) {
                LoginDomainState.InAppRegistrationState(InAppState.Confirm(it.id), null, action.subscriber, it.to)
            }
        }
        is LoginAction.RegistrationCodeAction -> if (state is LoginDomainState.InAppRegistrationState && state.inAppState is InAppState.Confirm && state.subscriber != null) {
            val subscriber = state.subscriber
            luc.applyState(LoginDomainState.REQUEST, false, null)
            // A failed registration shows its error in the confirm state and stops; otherwise the
            // new account signs in with its e-mail and password.
            api.register(luc.loginModel.providerId, subscriber, state.inAppState.id, action.code).orShowError(luc, state) ?: return
            login(luc, state) { api.login(luc.loginModel.providerId, subscriber.email, subscriber.password) }
        }
        // The TrueID stand-in offers no sign-in: its failure is the state's.
        LoginAction.TrueIdAction -> TrueIdLogin.signIn { message ->
            luc.applyState(LoginDomainState.ERROR(LoginStateErrorBlock(message, InternalErrorResult.UNKNOWN)), false, null)
        }
        is LoginAction.SelectProfileAction -> luc.activateProfile(action.profile)
        LoginAction.AddProfileAction -> luc.applyState(LoginDomainState.CreateProfile, false, null)
        is LoginAction.CreateProfileAction -> {
            luc.applyState(LoginDomainState.REQUEST, false, null)
            // No error target is given, so a failure shows as ERROR.
            val profile = api.createProfile(action.name).orShowError(luc, null) ?: return
            // Added before activation, so back from a later profile form offers this profile among
            // the choices.
            luc.profiles = luc.profiles + profile
            luc.activateProfile(profile)
        }
        LoginAction.UpdateToaAction -> {
            // Fetched without showing REQUEST; a failure shows as ERROR.
            val toa = api.getToa().orShowError(luc, null) ?: return
            luc.applyState(LoginDomainState.TOA(toa), false, null)
        }
        LoginAction.AcceptToaAction -> {
            luc.applyState(LoginDomainState.REQUEST, false, null)
            api.acceptToa().orShowError(luc, null) ?: return
            // Waits for the environment step to finish.
            coroutineScope { LoginUseCaseProcessEnvironment(luc)(this) }
        }
        LoginAction.DeclineToaAction -> luc.setupBeginState(null)
        LoginAction.OnBackAction -> luc.applyState(backState(luc, state), true, null)
        is LoginAction.OnChangeLanguage -> luc.applyState(LoginDomainState.ChangeLanguage(action.state), false, null)
        is LoginAction.LanguageAction -> if (state is LoginDomainState.ChangeLanguage) {
            // The tag becomes a locale; for example, "en-US" gives English for the United States.
            // Back then returns to the state the language was changed from.
            AppConfigProvider.config.selectedLanguageLocale = Locale.forLanguageTag(action.language)
            luc.applyState(backState(luc, state), true, null)
        }
        // A null block clears the error of states that hold one; for other states withError gives
        // null and nothing changes.
        LoginAction.SpamTimeFinishedAction -> withError(luc, state, null)?.let { luc.applyState(it, false, null) }
        else -> {}
    }
}

/**
 * The provider's environment names the way its users log in; an unknown provider shows its error
 * in the provider state.
 */
private suspend fun provider(luc: LoginUseCase, action: LoginAction.ProviderAction) {
    // The serial is stored before the request, so an error block built from loginModel already
    // carries it.
    luc.applyState(LoginDomainState.REQUEST, false, null)
    luc.loginModel.providerId = action.providerId
    luc.loginModel.serialNumber = action.serialNumber
    // An unknown provider shows its error in a fresh provider state and stops here.
    val environment = luc.repository.netDataSource.api.getProviderEnvironment(action.providerId, action.serialNumber).orShowError(luc, LoginDomainState.PROVIDER()) ?: return
    val serialBlock = LoginStateErrorBlock(null, null, action.serialNumber)
    // An unrecognised login type gets the username and password form in its default view.
    val entryState = when (environment.loginType) {
        "PHONE_EMAIL" -> LoginDomainState.CredentialUsPsw(null, environment.isInAppEnable, environment.isSignUpButtonEnable, CredentialUsPswSubState.PHONE)
        "SECURITY_CODE" -> LoginDomainState.SecurityCode(serialBlock)
        "CREDENTIAL_LINK" -> LoginDomainState.CredentialLink(serialBlock)
        else -> LoginDomainState.CredentialUsPsw(null, environment.isInAppEnable, environment.isSignUpButtonEnable)
    }
    // Stored so that back from the side ways and a finished reset land here.
    luc.loginModel.entryState = entryState
    luc.applyState(entryState, false, null)
}

/**
 * A login request made from state: its session goes on to the environment and the profiles, its
 * error back to state.
 */
private suspend fun login(luc: LoginUseCase, state: LoginDomainState, request: suspend () -> DataResult<*>) {
    luc.applyState(LoginDomainState.REQUEST, false, null)
    val result = request()
    if (result.requestStatus == RequestStatus.SUCCESS) {
        // The account gets this device's push token once it has a session.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { luc.pushTokenCallback(it) }
        // Waits for the environment step, and anything it launches in this scope, before
        // returning.
        coroutineScope { LoginUseCaseProcessEnvironment(luc)(this) }
    } else {
        // Any status but SUCCESS must be an ERROR here, or the cast throws; the error shows in the
        // state the login came from.
        luc.handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, state)
    }
}

/** Has a code sent to `to` (a phone number or e-mail) for purpose, then shows next. */
private suspend fun sendCode(luc: LoginUseCase, to: String, purpose: String, state: LoginDomainState, next: (SentCode) -> LoginDomainState) {
    luc.applyState(LoginDomainState.REQUEST, false, null)
    // On failure the error shows in state; next runs only once a sent code comes back.
    val sent = luc.repository.netDataSource.api.sendCode(luc.loginModel.providerId, to, purpose).orShowError(luc, state) ?: return
    luc.applyState(next(sent), false, null)
}

/**
 * The reset's steps: the username or e-mail has a code sent, the code is kept, and the new password
 * goes with it to the server. Done, the login starts again at the provider's entry.
 */
private suspend fun resetPassword(luc: LoginUseCase, state: LoginDomainState.ForgotPassword, value: String) {
    // value is the username or e-mail, then the code, then the new password, as the steps go.
    when (val step = state.passwordState) {
        ForgotPasswordState.Begin -> sendCode(luc, value, "RESET", state) {
            LoginDomainState.ForgotPassword(ForgotPasswordState.Verify(it.id), null, it.to)
        }
        is ForgotPasswordState.Verify -> luc.applyState(LoginDomainState.ForgotPassword(ForgotPasswordState.ChangePassword(step.id, value)), false, null)
        is ForgotPasswordState.ChangePassword -> {
            luc.applyState(LoginDomainState.REQUEST, false, null)
            // A failure shows in the change-password step, which still holds the id and code for
            // another try.
            luc.repository.netDataSource.api.resetPassword(step.id, step.code, value).orShowError(luc, state) ?: return
            luc.applyState(luc.loginModel.entryState, false, null)
        }
    }
}

/** The state before state; the provider's entry for its side ways, the provider for the rest. */
private fun backState(luc: LoginUseCase, state: LoginDomainState): LoginDomainState = when (state) {
    is LoginDomainState.ChangeLanguage -> state.previousState ?: luc.loginModel.entryState
    is LoginDomainState.ForgotPassword -> when (val step = state.passwordState) {
        is ForgotPasswordState.ChangePassword -> LoginDomainState.ForgotPassword(ForgotPasswordState.Verify(step.id))
        is ForgotPasswordState.Verify -> LoginDomainState.ForgotPassword(ForgotPasswordState.Begin)
        // Back goes one reset step at a time: ChangePassword returns to Verify with its id but
        // without the code, Verify returns to Begin, and Begin returns to the entry state.
        ForgotPasswordState.Begin -> luc.loginModel.entryState
    }
    is LoginDomainState.InAppRegistrationState -> if (state.inAppState is InAppState.Confirm) {
        // From confirming, back returns to the form with the subscriber kept.
        LoginDomainState.InAppRegistrationState(InAppState.Form, subscriber = state.subscriber)
    } else {
        luc.loginModel.entryState
    }
    is LoginDomainState.VerifySmsCode -> luc.loginModel.entryState
    // With no profiles yet, back leaves creation for the entry state; otherwise it shows the
    // profile choice.
    LoginDomainState.CreateProfile -> if (luc.profiles.isEmpty()) luc.loginModel.entryState else LoginDomainState.ChooseProfile(luc.profiles)
    else -> LoginDomainState.PROVIDER()
}

/**
 * state showing block (none when null); null for a state that shows no error. The code states keep
 * the device's serial number in theirs.
 */
fun withError(luc: LoginUseCase, state: LoginDomainState, block: LoginStateErrorBlock?): LoginDomainState? {
    // With no block given, the code-entry states still get one holding only the serial number, so
    // clearing an error keeps the serial shown.
    val codeBlock = block ?: LoginStateErrorBlock(null, null, luc.loginModel.serialNumber)
    // States not listed, such as REQUEST or ERROR, have no error slot and give null.
    return when (state) {
        is LoginDomainState.PROVIDER -> state.copy(loginStateErrorBlock = block)
        is LoginDomainState.CredentialUsPsw -> state.copy(errorBlock = block)
        is LoginDomainState.SecurityCode -> state.copy(loginStateErrorBlock = codeBlock)
        is LoginDomainState.CredentialLink -> state.copy(loginStateErrorBlock = codeBlock)
        is LoginDomainState.VerifySmsCode -> state.copy(loginStateErrorBlock = block)
        is LoginDomainState.ForgotPassword -> state.copy(loginStateErrorBlock = block)
        is LoginDomainState.InAppRegistrationState -> state.copy(loginStateErrorBlock = block)
        else -> null
    }
}

/** The data, or null once the error is shown in state (see handleErrorStatus). */
private fun <T> DataResult<T>.orShowError(luc: LoginUseCase, state: LoginDomainState?): T? {
    (requestStatus as? RequestStatus.ERROR)?.let { luc.handleErrorStatus(it, this, state) }
    // Callers stop with ?: return when this is null, after the error has been shown.
    return data
}

suspend fun profilesResultAsync(luc: LoginUseCase) = luc.repository.netDataSource.api.getProfiles()

/**
 * The instance's environment: which content it offers, and the subscription.
 */
suspend fun processEnvironmentSupport(luc: LoginUseCase) {
    // With no environment data, the configuration keeps its previous flags and only a log line is
    // written.
    val environment = luc.repository.netDataSource.api.getEnvironment().data ?: return SPlog.d("LOGIN_CORE_usecase", "no environment")
    AppConfigProvider.config.apply {
        isTvEnable = environment.isTvEnable
        isTvShowEnable = environment.isTvShowEnable
        isMoviesEnable = environment.isMoviesEnable
        subscriptionName = environment.subscriptionName
    }
}

/**
 * The account's details, kept in the configuration; empty when they cannot be had.
 */
suspend fun userAccountInfo(luc: LoginUseCase): UserAccountInfo =
    (luc.repository.netDataSource.api.getAccountInfo().data ?: UserAccountInfo()).also { AppConfigProvider.config.userAccountInfo = it }
