/*
 * Supplies the title and message slots of the settings dialogs as receiver-less composable
 * lambdas, the shape a Material3 AlertDialog takes for its title and text. Each lambda translates
 * its string through LocalAppLocalizator when it is composed. QRSuccessDialog uses the qrSuccess
 * pair.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

import com.tordanor.android.base_ui.compose.common.getAppColors

import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator

object MobileSettingsDialogTexts {

    /**
     * permissionTitle and permissionMessage take their colours from MaterialTheme, while
     * qrSuccessTitle and qrSuccessMessage use the app palette, so a theme change restyles only the
     * first pair.
     */
    public val permissionTitle: @Composable() () -> Unit = {
        Text(
            color = MaterialTheme.colorScheme.primary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_permission_title)
        )
    }

    /**
     * The message is formatted with the configured appName as its argument, read from
     * AppConfigProvider.config on each composition, so its wording names the app.
     */
    public val permissionMessage: @Composable() () -> Unit = {
        Text(
            color = MaterialTheme.colorScheme.onSurface,
            text = LocalAppLocalizator.current.translateStringRes(
                R.string.scan_qr_permission_message,
                AppConfigProvider.config.appName
            )
        )
    }

    /**
     * The title uses the palette's primary text colour, and the message below uses the secondary
     * one.
     */
    public val qrSuccessTitle: @Composable() () -> Unit = {
        Text(
            color = getAppColors(currentComposer).textAndIcons.primary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.mobile_settings_scan_qr_success_dialog_title)
        )
    }

    public val qrSuccessMessage: @Composable() () -> Unit = {
        Text(
            color = getAppColors(currentComposer).textAndIcons.secondary,
            text = LocalAppLocalizator.current.translateStringRes(R.string.scan_qr_success_message)
        )
    }
}
