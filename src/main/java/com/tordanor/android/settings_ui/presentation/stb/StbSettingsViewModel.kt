/*
 * Holds the TV box's settings navigation, and the data its inner screens show, as Compose state.
 * changeScreen is the only way the screen changes. Opening the account or profiles screen fires a
 * fresh load on the view model's scope, which fills accountState or profiles. The about state is
 * fixed at construction, while settingsData and domainState read the app config on every access.
 */
package com.tordanor.android.settings_ui.presentation.stb

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel
import com.tordanor.android.repository.gateways.net.BackendApi
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import kotlinx.coroutines.launch

/**
 * The TV box's settings: which of their screens shows, and what the about and account screens
 * show. The account's info and the profiles load when their screens open.
 */
class StbSettingsViewModel(
    private val api: BackendApi,
    val connectionEngine: ConnectionEngine,
    appVersion: String,
) : StbBaseViewModel() {
    private val _screen = mutableStateOf(InternalGlobalStates.MAIN)
    val screen: State<InternalGlobalStates> = _screen

    private val _accountState = mutableStateOf<InternalAccountState>(InternalAccountState.Loading)
    val accountState: State<InternalAccountState> = _accountState

    private val _profiles = mutableStateOf<List<Profile>?>(null)
    val profiles: State<List<Profile>?> = _profiles

    val aboutState = InternalAboutState(AppConfigProvider.config.appName, appVersion)

    val settingsData get() = SettingsDataDTO(AppConfigProvider.config.instanceUrl)

    val domainState get() = if (AppConfigProvider.config.isGuestMode) SettingsDomainState.GUEST else SettingsDomainState.SIGNED_IN

    /** Opens the settings screen [screen] names (an InternalGlobalStates); others are ignored. */
    fun changeScreen(screen: Any?) {
        if (screen !is InternalGlobalStates) return
        _screen.value = screen
        // Each opening reloads, so returning to a screen refreshes its data rather than showing
        // what was loaded before.
        if (screen == InternalGlobalStates.ACCOUNT) loadAccount()
        if (screen == InternalGlobalStates.PROFILES) loadProfiles()
    }

    /** Goes back from an inner screen to the list. */
    fun back() = changeScreen(InternalGlobalStates.MAIN)

    private fun loadAccount() {
        // Reset first, so the screen shows the spinner rather than the last account while the
        // request runs.
        _accountState.value = InternalAccountState.Loading
        viewModelScope.launch {
            val result = api.getAccountInfo()
            // Content needs both data and a status other than ERROR. Missing data or an ERROR
            // status gives Error with the response's message, which may be null.
            _accountState.value = result.data?.takeIf { result.requestStatus !is RequestStatus.ERROR }
                ?.let { InternalAccountState.Content(it, AppConfigProvider.config.subscriptionName) }
                ?: InternalAccountState.Error(result.message)
        }
    }

    private fun loadProfiles() {
        // Null marks loading. A response without data becomes an empty list, so a failed load
        // shows no profiles instead of a spinner that never ends.
        _profiles.value = null
        viewModelScope.launch { _profiles.value = api.getProfiles().data.orEmpty() }
    }

    /** Sets the profile active; done, the on-screen notification tells it, as the phone's settings do. */
    fun activateProfile(profile: Profile) = viewModelScope.launch {
        // Any status but SUCCESS ends here, with no notification.
        if (api.activateProfile(profile.id).requestStatus != RequestStatus.SUCCESS) return@launch
        NotificationEngine.addNotification(Notification(NotificationType.PROFILE_CHANGED, profile.name ?: "", "", System.currentTimeMillis()), false)
    }
}
