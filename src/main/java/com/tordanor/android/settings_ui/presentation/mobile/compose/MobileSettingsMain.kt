/*
 * Routes an opened settings destination to its screen, and supplies the account-portal screen and
 * the sign-out confirmation. MobileSettingsOpenedScreen reads the view model's current ui state
 * and binds changeScreen and onAction to the view model. It then invokes the matching restart
 * lambda right away with the current composer and changed 0. A destination with no match falls to
 * MobileSettingsScreenLambda. LogOutDialog is driven by a MutableState the caller owns.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsAction

/**
 * The screen opened from the settings' list, through the restart lambdas that name it: About,
 * Account and Device information; profiles and the QR login; the terms, the password and username
 * changes and the profile creation; the account portal.
 */
@Composable
internal fun MobileSettingsOpenedScreen(viewModel: MobileSettingsViewModel, screen: NavigationItems, exitDialog: () -> Unit) {
    // Read from uiState.value during composition, so a new ui state recomposes this router and
    // rebuilds the chosen lambda with the new model.
    val model = viewModel.uiState.value
    // Bound to the view model, so most sub-screens report navigation and actions through these
    // functions without holding the view model.
    val changeScreen: (Any?) -> Unit = viewModel::changeScreen
    val onAction: (Any?) -> Unit = viewModel::onAction
    val composer = currentComposer
    when (screen) {
        // These classIds are MobileSettingsAboutLambda's: 0 is about, 2 is account info, and 3
        // reaches device information through its else branch.
        NavigationItems.SETTINGS_ABOUT -> MobileSettingsAboutLambda(model, changeScreen, 0, 0)(composer, 0)
        NavigationItems.ACCOUNT_INFO -> MobileSettingsAboutLambda(model, changeScreen, 0, 2)(composer, 0)
        NavigationItems.DEVICE_INFO -> MobileSettingsAboutLambda(model, changeScreen, 0, 3)(composer, 0)
        // The QR scanner passes changeScreen before model, the parameter order of
        // MobileSettingsQRScreen. The profile list keeps MobileSettingsProfiles' order, model then
        // changeScreen.
        NavigationItems.SETTINGS_PROFILE -> MobileSettingsProfilesLambda(viewModel, model, changeScreen, 0)(composer, 0)
        NavigationItems.SETTINGS_QR_SCANNER -> MobileSettingsProfilesLambda(viewModel, changeScreen, model, 0)(composer, 0)
        // The last argument picks the screen: 0 terms, 1 password change, 2 username change, 3
        // profile creation.
        NavigationItems.SETTINGS_TOA -> MobileSettingsToaLambda(model, changeScreen, onAction, 0, 0)(composer, 0)
        NavigationItems.SETTINGS_ACCOUNT_CHANGE_PASSWORD -> MobileSettingsToaLambda(model, changeScreen, onAction, 0, 1)(composer, 0)
        NavigationItems.SETTINGS_ACCOUNT_CHANGE_USER_NAME -> MobileSettingsToaLambda(model, changeScreen, onAction, 0, 2)(composer, 0)
        NavigationItems.SETTINGS_CREATE_PROFILE -> MobileSettingsToaLambda(model, changeScreen, onAction, 0, 3)(composer, 0)
        else -> MobileSettingsScreenLambda(viewModel, exitDialog, 0, 1)(composer, 0)
    }
}

/** The account portal's address; a tap opens it in the browser. */
@Composable
fun MobileSettingsAccountPortalScreen(viewModel: MobileSettingsViewModel, exitDialog: () -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsSubScreen(R.string.account_portal, viewModel::changeScreen) {
        // Captured during composition because a CompositionLocal cannot be read inside the click
        // handler.
        val context = LocalContext.current
        // The same string is both shown and opened.
        val url = AppConfigProvider.config.accountPortalUrl
        SettingsLine(url)
        SettingsLine(LocalAppLocalizator.current.translateStringRes(R.string.settings_portal_open)) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the context is not an
            // Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

/** Asks whether to sign out; yes signs out, no calls onDismiss. */
@Composable
fun LogOutDialog(onAction: (Any?) -> Unit, showState: MutableState<Any?>, onDismiss: () -> Unit, composer: Composer? = null, changed: Int = 0) {
    // Captured once, so the buttons and the title translate with the same localizator.
    val localizator = LocalAppLocalizator.current
    // Only confirm writes showState. Cancel and dismissing from outside both go through onDismiss
    // alone.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            BaseMobileButton(text = localizator.translateStringRes(R.string.ok), onClick = {
                showState.value = false
                onAction(SettingsAction.SignOutAction)
            })
        },
        dismissButton = { BaseMobileButton(text = localizator.translateStringRes(R.string.cancel), onClick = onDismiss) },
        title = { TextLabel1S14(localizator.translateStringRes(R.string.sign_out_question, AppConfigProvider.config.appName)) },
    )
}
