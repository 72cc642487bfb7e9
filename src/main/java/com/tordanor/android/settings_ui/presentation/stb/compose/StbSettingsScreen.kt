/*
 * Picks the TV box's settings screen from the view model's current screen. It reads the state
 * values, so any change recomposes into the matching screen. Every screen gets the same back,
 * which returns to MAIN.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

/**
 * The TV box's settings: a guest's settings, or their list; an entry opens its inner screen, whose
 * Back returns to the list.
 */
@Composable
fun StbSettingsScreen(model: StbSettingsViewModel) {
    val back = { model.back() }
    when (val screen = model.screen.value) {
        // On MAIN, a guest gets the guest screen instead of the full list; domainState is read
        // from the config on each recomposition.
        InternalGlobalStates.MAIN ->
            if (model.domainState == SettingsDomainState.GUEST) StbSettingsGuestScreen(model::changeScreen, back, model.domainState)
            else StbInnerSettingsMainScreen(model::changeScreen, back, screen)
        InternalGlobalStates.ABOUT -> StbSettingsAboutScreen(model.settingsData, back, model.aboutState)
        InternalGlobalStates.ACCOUNT -> StbSettingsAccountInfoScreen(model.settingsData, back, model.accountState.value)
        InternalGlobalStates.NETWORK_DETAILS -> StbSettingsNetworkDetailsScreen(model.settingsData, model.connectionEngine, back)
        InternalGlobalStates.PROFILES -> StbSettingsProfilesScreen(model.profiles.value, model::activateProfile, back)
    }
}
