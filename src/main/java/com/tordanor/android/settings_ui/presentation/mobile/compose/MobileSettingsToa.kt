/*
 * Supplies the frame shared by the settings sub-screens, plus the terms, password, username and
 * profile-creation screens. Those screens are built on that frame or, for the password, on the
 * login screen. SettingsSubScreen makes system back and the header's back both call
 * changeScreen(null), and draws its content in a full-size column under the header. The form
 * screens keep their input in remembered TextFieldValue state. On submit they send a
 * SettingsAction carrying the typed text through onAction.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginFormButton
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginFormField
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.ChangePasswordScreen
import com.tordanor.android.settings_ui.presentation.mobile.SettingsAction
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

/** A settings screen's frame: its header, whose Back (as the system's) calls changeScreen(null), over its content. */
@Composable
internal fun SettingsSubScreen(title: Int, changeScreen: (Any?) -> Unit, content: @Composable () -> Unit) {
    // Registered on every composition of the frame, so each sub-screen drawn through it handles
    // back this way while it is shown.
    BackHandler { changeScreen(null) }
    Column(Modifier.fillMaxSize()) {
        // The trailing empty lambda fills the third argument, the slot where the about screens
        // pass their header actions.
        MobileBaseHeaderPart(LocalAppLocalizator.current.translateStringRes(title), { changeScreen(null) }) {}
        // Content is placed directly in the column, so its parts stack vertically under the
        // header.
        content()
    }
}

/** The terms of agreement the account accepted, once loaded. */
@Composable
fun MobileSettingsToa(model: SettingsUiModel, changeScreen: (Any?) -> Unit, onAction: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsSubScreen(R.string.terms_of_agreements, changeScreen) {
        // A null toa shows only the progress indicator under the header.
        val toa = model.toa ?: return@SettingsSubScreen MobileCircularProgress()
        Column(Modifier.padding(appDimens.value16dp)) {
            // Subject and message are each optional and a null one is simply left out, so a toa
            // with neither shows an empty padded column.
            toa.subject?.let { TextLabel1B16Bold(it, color = appColors.textAndIcons.primary) }
            toa.message?.let { TextBodyB1Size16(it, color = appColors.textAndIcons.secondary) }
        }
    }

/** The login's new-password form; its password goes to the account. */
@Composable
fun MobileSettingsChangePassword(model: SettingsUiModel, changeScreen: (Any?) -> Unit, onAction: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    ChangePasswordScreen({ password -> if (password == null) changeScreen(null) else onAction(SettingsAction.ChangePasswordAction(password)) }, null, "", {}, null, null)

/** A new username for the account. */
@Composable
fun MobileSettingsChangeUsername(model: SettingsUiModel, changeScreen: (Any?) -> Unit, onAction: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsSubScreen(R.string.change_username, changeScreen) {
        // Remembered without keys, so the text survives recomposition but starts empty each time
        // the screen enters composition.
        val username = remember { mutableStateOf(TextFieldValue("")) }
        LoginFormField(username, R.string.new_username)
        // username.value.text is read at click time, so the action carries the latest typed text.
        LoginFormButton(R.string.submit, username) { onAction(SettingsAction.ChangeUsernameAction(username.value.text)) }
    }

/** A new profile's name. */
@Composable
fun MobileSettingsProfileCreate(model: SettingsUiModel, changeScreen: (Any?) -> Unit, onAction: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsSubScreen(R.string.profile_create, changeScreen) {
        // Follows the username form's pattern, starting empty on each entry to the screen.
        val name = remember { mutableStateOf(TextFieldValue("")) }
        LoginFormField(name, R.string.profile_name)
        // The name is read when the button is clicked and sent as CreateProfileAction.
        LoginFormButton(R.string.create, name) { onAction(SettingsAction.CreateProfileAction(name.value.text)) }
    }
