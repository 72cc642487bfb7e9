package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.BuildConfig
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

/**
 * The settings: the names of their screens. Password and username changes are listed only while the
 * configuration allows both, signing out while the build shows it. Back asks whether to leave the
 * app.
 */
@Composable
fun MobileSettingsScreen(model: MobileSettingsViewModel, showExitDialogLambda: () -> Unit) {
    val localizator = LocalAppLocalizator.current
    BackHandler { showExitDialogLambda() }
    val entries = settingsEntries()
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(entries) { TextBodyB1Size16(localizator.translateStringRes(it), color = appColors.textAndIcons.primary) }
    }
}

/**
 * The names of the settings' screens: password and username changes only while the configuration
 * allows both, signing out while the build shows it.
 */
fun settingsEntries(): List<Int> = buildList {
    val config = AppConfigProvider.config
    add(R.string.account)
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
    if (BuildConfig.IS_LOGOUT_BUTTON_VISIBLE) add(R.string.sign_out)
}
