/*
 * Defines the fixed rows of the phone's settings list as groups of string-resource and destination
 * pairs, all drawn by SettingsLines. A tap passes changeScreen the destination enum's name as a
 * String, not the enum value. Callers therefore route these rows by name. The profile list's add
 * line, by contrast, passes the NavigationItems value itself.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.playgo.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

// Blocks of the phone's settings list, each its lines; a line's tap gives changeScreen the route
// (the screen's NavigationItems name) it opens. Compiled restart blocks pass their composer and
// changed flags, which a plain call leaves out.

@Composable
private fun SettingsLines(changeScreen: (String) -> Unit, vararg lines: Pair<Int, NavigationItems>) {
    // Read once before the loop, so every line in the call is translated by the same localizator.
    val localizator = LocalAppLocalizator.current
    // Lines are drawn in argument order. An empty vararg draws nothing, and a repeated pair draws
    // the same line twice.
    for ((text, screen) in lines) SettingsLine(localizator.translateStringRes(text)) { changeScreen(screen.name) }
}

/** The account's own lines: its information and its web portal. */
@Composable
fun MobileAccountSettingsItemsBlock(changeScreen: (String) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsLines(changeScreen, R.string.account to NavigationItems.ACCOUNT_INFO, R.string.account_portal to NavigationItems.SETTINGS_ACCOUNT_WEB_PAGE)

/** The login's lines: the profiles and the QR code scan that signs in another device. */
@Composable
fun MobileSettingsLoginItemsBlock(changeScreen: (String) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsLines(changeScreen, R.string.profiles to NavigationItems.SETTINGS_PROFILE, R.string.scan_qr to NavigationItems.SETTINGS_QR_SCANNER)

/** The app's settings: its language. */
@Composable
fun MobileSettingsSettingsItemsBlock(changeScreen: (String) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsLines(changeScreen, R.string.app_language to NavigationItems.GLOBAL_SETTINGS_LANGUAGE)

/** My List. */
@Composable
fun MobileMyListSettingsItemsBlock(changeScreen: (String) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsLines(changeScreen, R.string.settings_my_list to NavigationItems.MY_LIST_MAIN)

/** The terms of agreement, the device's information and About. */
@Composable
fun MobileSettingsItemsBlock(changeScreen: (String) -> Unit, composer: Composer? = null, changed: Int = 0) =
    SettingsLines(
        changeScreen,
        R.string.terms_of_agreements to NavigationItems.SETTINGS_TOA,
        R.string.device_information to NavigationItems.DEVICE_INFO,
        R.string.about to NavigationItems.SETTINGS_ABOUT,
    )
