/*
 * Shows the settings root, or, when the view model's screen is anything else, the opened
 * sub-screen in its place. The root is a lazy list of the string ids that settingsEntries returns.
 * settingsScreens maps each id to its destination, and an id with no mapping, such as the sign-out
 * entry, opens the confirmation instead. The sign-out dialog's visibility is a remembered state
 * compared with true, so both false and null hide it.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.BuildConfig
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

/**
 * The settings: the names of their screens, a tap on one opens it (signing out asks first). Password
 * and username changes are listed only while the configuration allows both, signing out while the
 * build shows it. Back asks whether to leave the app. A screen opened shows in the list's place.
 */
@Composable
fun MobileSettingsScreen(model: MobileSettingsViewModel, showExitDialogLambda: () -> Unit) {
    // Reading screen.value subscribes this composable, so a changeScreen on the view model swaps
    // between the list and a sub-screen.
    val screen = model.screen.value
    // The early return skips the BackHandler below, so an opened screen's own back handling
    // applies instead of the exit dialog.
    if (screen != NavigationItems.SETTINGS) return MobileSettingsOpenedScreen(model, screen, showExitDialogLambda)
    BackHandler { showExitDialogLambda() }
    MobileSettingsSettings(model, model::changeScreen, model::onAction)
}

/** The list of the settings' screens: a tap on one opens it through changeScreen, signing out asks first. */
@Composable
fun MobileSettingsSettings(model: MobileSettingsViewModel, changeScreen: (Any?) -> Unit, onAction: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) {
    val localizator = LocalAppLocalizator.current
    // Typed Any? so LogOutDialog can take it as its MutableState<Any?>. It starts as false.
    val signOut = remember { mutableStateOf<Any?>(false) }
    // Rebuilt from the config on every composition of this function.
    val entries = settingsEntries()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Each entry is a string id, and the same id labels the row and looks up its destination.
        items(entries) { entry ->
            val open = { settingsScreens[entry]?.let(changeScreen) ?: run { signOut.value = true } }
            // Tapping R.string.about calls changeScreen(NavigationItems.SETTINGS_ABOUT).
            // R.string.sign_out has no map entry, so the tap sets the dialog flag instead.
            TextBodyB1Size16(localizator.translateStringRes(entry), color = appColors.textAndIcons.primary, modifier = Modifier.noRippleClickable(open))
        }
    }
    // Confirm sets the state to false inside LogOutDialog before signing out. Dismissing resets it
    // through the lambda given here.
    if (signOut.value == true) LogOutDialog(onAction, signOut, { signOut.value = false })
}

/** A setting that is on or off: its title, selected while on; a tap turns it over and tells onCheckedChange. */
@Composable
fun MobileSettingsSwitchItem(onCheckedChange: (Any?) -> Unit, title: String, checked: MutableState<Any?>, composer: Composer? = null, changed: Int = 0) {
    // Any value other than true, including null, counts as off.
    val isOn = checked.value == true
    // The state flips before onCheckedChange runs, and the callback gets the new value: a tap
    // while off sends true.
    TextBodyB1Size16(title, color = appColors.textAndIcons.primary, modifier = Modifier.selectable(selected = isOn, onClick = { checked.value = !isOn; onCheckedChange(!isOn) }))
}

/** The settings as their restart lambda calls them. */
@Composable
fun MobileSettingsScreen(model: MobileSettingsViewModel, showExitDialogLambda: () -> Unit, composer: Composer?, changed: Int) =
    MobileSettingsScreen(model, showExitDialogLambda)

/** The screen each entry of the list opens; signing out opens none. */
private val settingsScreens = mapOf(
    R.string.account to NavigationItems.ACCOUNT_INFO,
    R.string.change_password to NavigationItems.SETTINGS_ACCOUNT_CHANGE_PASSWORD,
    R.string.change_username to NavigationItems.SETTINGS_ACCOUNT_CHANGE_USER_NAME,
    R.string.profiles to NavigationItems.SETTINGS_PROFILE,
    R.string.account_portal to NavigationItems.SETTINGS_ACCOUNT_WEB_PAGE,
    R.string.scan_qr to NavigationItems.SETTINGS_QR_SCANNER,
    R.string.terms_of_agreements to NavigationItems.SETTINGS_TOA,
    R.string.device_information to NavigationItems.DEVICE_INFO,
    R.string.about to NavigationItems.SETTINGS_ABOUT,
)

/**
 * The names of the settings' screens: password and username changes only while the configuration
 * allows both, signing out while the build shows it.
 */
fun settingsEntries(): List<Int> = buildList {
    // Read once, so both flags come from the same config object.
    val config = AppConfigProvider.config
    add(R.string.account)
    // Both flags are needed, as for the account screen's change block. With either one false, the
    // list goes straight from account to profiles.
    if (config.isPasswordChangeEnable && config.isInAppCredentialChangeEnable) {
        add(R.string.change_password)
        add(R.string.change_username)
    }
    add(R.string.profiles)
    add(R.string.account_portal)
    add(R.string.scan_qr)
    add(R.string.terms_of_agreements)
    add(R.string.device_information)
    add(R.string.about)
    // R.string.sign_out is the only entry without a settingsScreens mapping, so when this constant
    // is false the list has no way to open the sign-out dialog.
    if (BuildConfig.IS_LOGOUT_BUTTON_VISIBLE) add(R.string.sign_out)
}
