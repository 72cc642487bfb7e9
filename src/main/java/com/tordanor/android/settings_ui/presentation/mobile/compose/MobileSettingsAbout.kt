/*
 * Draws the mobile About, Account and Device information screens from SettingsUiModel and the
 * device, each line a SettingsLine of localized text. A line with a tap action passes a
 * NavigationItems to changeScreen, which the view model pushes onto its history. The
 * SettingsHistoryEnum back values are not NavigationItems, so passing one pops the history. Each
 * of the three screens fills a full-size column by passing 0, 1 or 2 to
 * MobileSettingsAboutContent.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

/** What the About, Account and Device information screens give changeScreen when Back leaves them. */
enum class SettingsHistoryEnum {
    ABOUT_SCREEN_BACK,
    ACCOUNT_SCREEN_BACK,
    DEVICE_INFO_SCREEN_BACK
}

/** The header actions of the About, Account and Device information screens: none. */
object MobileSettingsAboutHeaderActions {
    /**
     * Empty lambdas, so nothing is drawn in the header's action row.
     */
    @JvmField
    val about: @Composable RowScope.() -> Unit = {}

    @JvmField
    val account: @Composable RowScope.() -> Unit = {}

    @JvmField
    val deviceInfo: @Composable RowScope.() -> Unit = {}
}

/** The About screen: its header, the app's logo and its name and version. */
@Composable
fun MobileSettingsAbout(model: SettingsUiModel, changeScreen: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    Column(Modifier.fillMaxSize()) { MobileSettingsAboutContent(changeScreen, model, 0).invoke(this) }

/** The Account screen: its header, the account's details and, where allowed, its changes. */
@Composable
fun MobileSettingsAccountInfo(model: SettingsUiModel, changeScreen: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    Column(Modifier.fillMaxSize()) { MobileSettingsAboutContent(changeScreen, model, 1).invoke(this) }

/** The Device information screen: its header and the device's model, Android version and id. */
@Composable
fun MobileSettingsDeviceInfo(model: SettingsUiModel, changeScreen: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    Column(Modifier.fillMaxSize()) { MobileSettingsAboutContent(changeScreen, model, 2).invoke(this) }

/**
 * The app's name is the logo's content description, so screen readers announce it.
 */
@Composable
fun MobileSettingsLogo(composer: Composer? = null, changed: Int = 0) =
    Image(painterResource(R.drawable.logo), contentDescription = AppConfigProvider.config.appName, modifier = Modifier.padding(appDimens.value16dp))

/** The app's name and version. */
@Composable
fun MobileSettingsAboutBlock(model: SettingsUiModel, changeScreen: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) {
    val context = LocalContext.current
    // versionName can be null, and then the version shows as empty.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    SettingsLine(AppConfigProvider.config.appName)
    // The version is put into the localized settings_version text.
    SettingsLine(LocalAppLocalizator.current.translateStringRes(R.string.settings_version, version))
}

/** The account's details, once loaded. */
@Composable
fun MobileSettingsAccountInfoBlock(model: SettingsUiModel, composer: Composer? = null, changed: Int = 0) {
    // Nothing is drawn until the account has loaded.
    val account = model.account ?: return
    val localizator = LocalAppLocalizator.current
    // Empty or null fields get no line: an account with no phone number shows four lines. That
    // filter is what makes the !! below hold.
    listOf(
        R.string.settings_name to account.firstName,
        R.string.settings_username to account.username,
        R.string.settings_email to account.email,
        R.string.settings_phone to account.phoneNumber,
        R.string.settings_registered to account.registrationDate,
    ).filter { !it.second.isNullOrEmpty() }.forEach { (label, value) -> SettingsLine(localizator.translateStringRes(label, value!!)) }
}

/** The account's changes: its password and its username. */
@Composable
fun MobileSettingsAccountChangeBlock(changeScreen: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) {
    val localizator = LocalAppLocalizator.current
    // These open the change screens by pushing them onto the view model's history.
    SettingsLine(localizator.translateStringRes(R.string.change_password)) { changeScreen(NavigationItems.SETTINGS_ACCOUNT_CHANGE_PASSWORD) }
    SettingsLine(localizator.translateStringRes(R.string.change_username)) { changeScreen(NavigationItems.SETTINGS_ACCOUNT_CHANGE_USER_NAME) }
}

/** The device's model, its Android version and its id. */
@Composable
fun MobileSettingsDeviceInfoBlock(model: SettingsUiModel, composer: Composer? = null, changed: Int = 0) {
    val localizator = LocalAppLocalizator.current
    // ANDROID_ID can be null, and then an empty id is shown.
    val deviceId = Settings.Secure.getString(LocalContext.current.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    // The manufacturer and the model, joined by a space.
    SettingsLine(localizator.translateStringRes(R.string.settings_device_model, "${Build.MANUFACTURER} ${Build.MODEL}"))
    SettingsLine(localizator.translateStringRes(R.string.settings_device_os, Build.VERSION.RELEASE))
    SettingsLine(localizator.translateStringRes(R.string.settings_device_id, deviceId))
}

/** A line of a settings screen; with onClick, a tap on it runs that. */
@Composable
internal fun SettingsLine(text: String, onClick: (() -> Unit)? = null) {
    val modifier = Modifier.padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp)
    // Only a line given onClick is tappable, and a tap shows no ripple.
    TextBodyB1Size16(text, color = appColors.textAndIcons.primary, modifier = onClick?.let { modifier.noRippleClickable(it) } ?: modifier)
}
