/*
 * Connects the mobile login screens to the login use case. loginState mirrors the use case's state
 * flow once onCreateLogic has started the collector. Each screen handler wraps its input in a
 * LoginAction and passes it on. The use case runs the action in its own scope, so the handlers
 * return before any result shows.
 */
package com.tordanor.android.login_ui.presentation.mobile

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.login_core.LoginUseCase
import kotlinx.coroutines.launch

/**
 * The mobile login screens' model: loginState follows the login use case's state, and each screen
 * event becomes one of its actions.
 */
class MobileLoginViewModel(private val useCase: LoginUseCase) : MobileBaseViewModel() {

    /**
     * Seeded with the current state, so the screens have something to draw before collection
     * starts.
     */
    private val _loginState: MutableState<LoginDomainState> = mutableStateOf(useCase.state.value)
    val loginState: State<LoginDomainState> = _loginState

    override fun onCreateLogic() {
        // This guard keeps the collector from being launched twice.
        if (!isAlreadyCreateLogicDone) {
            isAlreadyCreateLogicDone = true
            // Runs for the view model's lifetime, copying every new state into loginState.
            viewModelScope.launch { useCase.state.collect { _loginState.value = it } }
        }
    }

    fun onAction(action: LoginAction) = useCase.onAction(action)

    /** The provider's id the login was started with, if any. */
    fun getPID(): String? = useCase.loginModel.providerId.ifEmpty { null }

    /** The device's id goes with the provider's, as the serial number the code screens show. */
    fun onProvider(pid: String, context: Context) =
        onAction(LoginAction.ProviderAction(pid, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)))

    /**
     * The login goes with the provider id stored at the provider step.
     */
    fun onUsSend(login: String, password: String, isRemember: Boolean = false) = onAction(LoginAction.CredentialsAction(login, password))

    /**
     * Whether this sends an SMS code or signs in depends on whether the phone or e-mail view is
     * showing.
     */
    fun onPhoneSend(login: String, password: String, isRemember: Boolean) = onAction(LoginAction.PhoneAction(login, password))

    fun onPhoneNext() = onAction(LoginAction.PhoneNextAction)

    /**
     * The given state takes any error from the code login.
     */
    fun onCodeSend(code: String, pid: String, state: LoginDomainState.SecurityCode) = onAction(LoginAction.SecurityCodeAction(code, pid, state))

    /**
     * Back goes to the state backState picks for the one showing.
     */
    fun onCodeBack() = onAction(LoginAction.OnBackAction)

    /** The PIN of the CredentialLink state, with the provider's id. */
    fun onLinkSend(code: String, pid: String) = onAction(LoginAction.SecurityCodeAction(code, pid, useCase.state.value))

    fun onLinkBack() = onAction(LoginAction.OnBackAction)

    fun onProfileSelect(profile: Profile) = onAction(LoginAction.SelectProfileAction(profile))

    fun onAddProfile() = onAction(LoginAction.AddProfileAction)

    /**
     * Creating a profile also activates it once the server returns it.
     */
    fun onCreateProfile(name: String) = onAction(LoginAction.CreateProfileAction(name))

    /** The terms of agreement accepted. */
    fun onToaAccept() = onAction(LoginAction.AcceptToaAction)

    fun onToaDecline() = onAction(LoginAction.DeclineToaAction)

    /**
     * Clears the error of the state showing when its resend wait ends.
     */
    fun spamTimeFinishedEvent() = onAction(LoginAction.SpamTimeFinishedAction)
}
