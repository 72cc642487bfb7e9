/*
 * Drives the mobile settings screens. It keeps a history stack of the opened screens and a
 * SettingsUiModel that the screens draw. Actions call the backend on the IO dispatcher and write
 * the results back into that state. changeScreen pushes or pops a screen and loads the new
 * screen's data. change runs a profile or account request, posts a notification, reloads the
 * profiles and goes back. Sign-out clears the token and asks MasterBrain to navigate to the login.
 */
package com.tordanor.android.settings_ui.presentation.mobile

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MobileSettingsViewModel(
    private val api: BackendApi,
    private val masterBrain: MasterBrain
) : MobileBaseViewModel() {

    /**
     * Written from IO coroutines as well as from the main thread; each write replaces the whole
     * model.
     */
    private val _uiState = mutableStateOf(SettingsUiModel())
    val uiState: State<SettingsUiModel> = _uiState

    /** The screens opened from the settings' list, the newest last. */
    private val history = mutableStateOf(emptyList<NavigationItems>())

    /** The screen showing: the list (SETTINGS) or one opened from it. */
    val screen: State<NavigationItems> = derivedStateOf { history.value.lastOrNull() ?: NavigationItems.SETTINGS }

    /**
     * What the screens' changeScreen gives: a screen to open (its data loaded), or anything else
     * (a screen's BACK, null) to go back. Each change starts the QR login afresh.
     */
    fun changeScreen(target: Any?) {
        // A NavigationItems target is pushed; anything else pops one. Popping an empty history
        // leaves it empty, so the list shows.
        history.value = if (target is NavigationItems) history.value + target else history.value.dropLast(1)
        // Cleared first, so a QR result or error from the previous screen never shows on the next
        // one.
        _uiState.value = _uiState.value.copy(qrLoginState = QrLoginState.UNKNOWN, error = null)
        // Only these three targets load data; going back loads nothing.
        when (target) {
            // A failed request leaves the state as it was, since load writes only a non-null
            // result.
            NavigationItems.ACCOUNT_INFO -> load { api.getAccountInfo().data?.let { copy(account = it) } }
            NavigationItems.SETTINGS_PROFILE -> loadProfiles()
            NavigationItems.SETTINGS_TOA -> load { api.getToa().data?.let { copy(toa = it) } }
        }
    }

    /** The screens pass their actions as Any?; those that are not the view model's are ignored. */
    fun onAction(action: Any?) {
        when (action) {
            is SettingsAction.QrCodeAction -> viewModelScope.launch(Dispatchers.IO) {
                // Runs off the main thread; the state changes only when the request ends.
                val status = api.qrLogin(action.code).requestStatus
                // ERROR puts the server's mapped error into the state; any other status counts as
                // a success.
                _uiState.value = if (status is RequestStatus.ERROR) {
                    _uiState.value.copy(qrLoginState = QrLoginState.FAIL, error = status.internalError)
                } else {
                    _uiState.value.copy(qrLoginState = QrLoginState.SUCCESS, error = null)
                }
            }
            is SettingsAction.CreateProfileAction -> change(NotificationType.PROFILE_ADDED, action.name, back = true) { api.createProfile(action.name) }
            is SettingsAction.ActivateProfileAction -> change(NotificationType.PROFILE_CHANGED, action.profile.name) { api.activateProfile(action.profile.id) }
            is SettingsAction.DeleteProfileAction -> change(NotificationType.PROFILE_DELETED, action.profile.name) { api.deleteProfile(action.profile.id ?: "") }
            is SettingsAction.ChangePasswordAction ->
                change(NotificationType.PASSWORD_CHANGED, null, NotificationType.PASSWORD_CHANGED_FAILED, back = true, reload = false) { api.changePassword(action.password) }
            is SettingsAction.ChangeUsernameAction ->
                change(NotificationType.USERNAME_CHANGED, null, NotificationType.USERNAME_CHANGED_FAILED, back = true, reload = false) { api.changeUsername(action.username) }
            // Only the token is cleared here, so the next requests go out without an Authorization
            // header.
            SettingsAction.SignOutAction -> {
                AppConfigProvider.config.authData.token = null
                masterBrain.onAction(BrainAction.NavigateAction(null, NavigationItems.LOGIN_BEGIN, NavigationItems.LOGIN, LoginAction.OnBackAction, false))
            }
        }
    }

    /**
     * update runs on the state as read when the coroutine starts and returns a changed copy, or
     * null to keep the current state.
     */
    private fun load(update: suspend SettingsUiModel.() -> SettingsUiModel?) = viewModelScope.launch(Dispatchers.IO) {
        _uiState.value.update()?.let { loaded -> _uiState.value = loaded }
    }

    /**
     * Also run after each successful profile change, so the list shows the server's current
     * profiles.
     */
    private fun loadProfiles() = load { api.getProfiles().data?.let { copy(profiles = it) } }

    /**
     * Makes the change the request asks for; done, its notification goes to the toast, the
     * profiles are loaded again (with reload) and, with back, the screen closes. A failed one tells
     * failed, if the change has such a notification.
     */
    private fun change(done: NotificationType, name: String?, failed: NotificationType? = null, back: Boolean = false, reload: Boolean = true, request: suspend () -> DataResult<*>) =
        viewModelScope.launch(Dispatchers.IO) {
            // Only SUCCESS counts; every other status takes the failure path.
            val ok = request().requestStatus == RequestStatus.SUCCESS
            (if (ok) done else failed)?.let { NotificationEngine.addNotification(Notification(it, name ?: "", "", System.currentTimeMillis()), false) }
            // A failure ends here, with no reload and the screen left open: a failed password
            // change shows PASSWORD_CHANGED_FAILED and keeps its form, while a failed profile
            // change posts nothing.
            if (!ok) return@launch
            // Creating, activating or deleting a profile reloads the list; password and username
            // changes pass reload = false.
            if (reload) loadProfiles()
            // changeScreen runs on the main dispatcher, and null pops the screen the request came
            // from.
            if (back) launch(Dispatchers.Main) { changeScreen(null) }
        }
}
