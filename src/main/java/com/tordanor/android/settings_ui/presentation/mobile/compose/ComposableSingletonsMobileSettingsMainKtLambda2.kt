package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

import com.tordanor.android.base_ui.compose.common.getAppColors

import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

object ComposableSingletonsMobileSettingsMainKtLambda2 {

    /**
     * INSTANCE and INSTANCE1 take their colours from MaterialTheme, while INSTANCE2 and INSTANCE3
     * use the app palette, so a theme change restyles only the first pair.
     */
    public val INSTANCE: @Composable() () -> Unit = {
        Text(
            color = MaterialTheme.colorScheme.primary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_permission_title)
        )
    }

    public val INSTANCE1: @Composable() () -> Unit = {
        Text(
            color = MaterialTheme.colorScheme.onSurface,
            text = LocalAppLocalizator.current.translateStringRes(
                R.string.scan_qr_permission_message,
                AppConfigProvider.config.appName
            )
        )
    }

    public val INSTANCE2: @Composable() () -> Unit = {
        Text(
            color = getAppColors(currentComposer).textAndIcons.primary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.mobile_settings_scan_qr_success_dialog_title)
        )
    }

    public val INSTANCE3: @Composable() () -> Unit = {
        Text(
            color = getAppColors(currentComposer).textAndIcons.secondary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_success_message)
        )
    }
}
