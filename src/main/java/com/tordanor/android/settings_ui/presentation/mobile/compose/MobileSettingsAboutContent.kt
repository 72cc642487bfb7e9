/*
 * Renders the about, account or device-information settings screen inside a column, choosing the
 * screen once per instance from classId. Each branch builds a back callback, remembered on
 * changeScreen, that sends that screen's BACK event. It wraps that callback twice, once for the
 * header and once for BackHandler, and draws the screen's body between them. The account branch
 * reads AppConfigProvider.config on each composition to decide whether the change block appears.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember

import androidx.activity.compose.BackHandler
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart

import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel



/**
 * Draws one settings sub-screen chosen by classId: 0 is about, 1 is account, and any other value
 * is device information.
 */
class MobileSettingsAboutContent(
    private val changeScreen: (Any?) -> Unit,
    private val model: SettingsUiModel,
    private val classId: Int
) {

    /**
     * classId is a private val fixed at construction, so one instance always draws the same
     * screen; showing a different screen takes a new instance.
     */
    @Composable
    fun invoke(scope: ColumnScope) {
        // Every branch draws the header, then the body, then registers a back handler that sends
        // that screen's own BACK event.
        when (classId) {
            // Only the about branch draws the logo, placing it between the header and the about
            // block.
            0 -> {
                // Keyed on changeScreen, so the header button and system back share one callback
                // that keeps its identity until changeScreen changes.
                val localPressBack: () -> Unit =
                    remember(changeScreen) { { changeScreen(SettingsHistoryEnum.ABOUT_SCREEN_BACK) } }
                // The title is translated from the current LocalAppLocalizator on each
                // composition, so it follows that localizator.
                val title = LocalAppLocalizator.current.translateStringRes(R.string.about)
                // Keyed on localPressBack, which changes only with changeScreen, so the header
                // keeps the same lambda across recompositions.
                val onHeaderBack: () -> Unit = remember(localPressBack) { { localPressBack() } }
                MobileBaseHeaderPart(
                    title,
                    onHeaderBack,
                    MobileSettingsAboutHeaderActions.about,
                    currentComposer,
                    384
                )
                MobileSettingsLogo(currentComposer, 0)
                // This block gets changeScreen directly, so events it sends do not go through the
                // ABOUT_SCREEN_BACK wrapper.
                MobileSettingsAboutBlock(model, changeScreen, currentComposer, 0)
                val onBack: () -> Unit = remember(localPressBack) { { localPressBack() } }
                // Only onBack is passed; enabled keeps its default (mask 1)
                BackHandler(false, onBack, currentComposer, 0, 1)
            }

            // Unlike the about block, the info block gets only the model. Only the header, system
            // back and the optional change block can navigate from here.
            1 -> {
                // An instance with classId 1 only ever sends ACCOUNT_SCREEN_BACK through its own
                // callbacks, never the other screens' BACK events.
                val localPressBack: () -> Unit =
                    remember(changeScreen) { { changeScreen(SettingsHistoryEnum.ACCOUNT_SCREEN_BACK) } }
                val title = LocalAppLocalizator.current.translateStringRes(R.string.account)
                val onHeaderBack: () -> Unit = remember(localPressBack) { { localPressBack() } }
                MobileBaseHeaderPart(
                    title,
                    onHeaderBack,
                    MobileSettingsAboutHeaderActions.account,
                    currentComposer,
                    384
                )
                MobileSettingsAccountInfoBlock(model, currentComposer, 0)
                // The change block appears only when password change and in-app credential change
                // are both enabled. If either is off, the screen shows account info alone.
                if (AppConfigProvider.config.isPasswordChangeEnable &&
                    AppConfigProvider.config.isInAppCredentialChangeEnable
                ) {
                    // Gets changeScreen unwrapped, as the about block does, so its events are not
                    // turned into ACCOUNT_SCREEN_BACK.
                    MobileSettingsAccountChangeBlock(changeScreen, currentComposer, 0)
                }
                val onBack: () -> Unit = remember(localPressBack) { { localPressBack() } }
                BackHandler(false, onBack, currentComposer, 0, 1)
            }

            else -> {
                // Values other than 0 and 1, including out-of-range ones, land here.
                val localPressBack: () -> Unit =
                    remember(changeScreen) { { changeScreen(SettingsHistoryEnum.DEVICE_INFO_SCREEN_BACK) } }
                // For example, classId 2 or -1 both draw device information and send
                // DEVICE_INFO_SCREEN_BACK on back.
                val title = LocalAppLocalizator.current.translateStringRes(R.string.device_information)
                val onHeaderBack: () -> Unit = remember(localPressBack) { { localPressBack() } }
                MobileBaseHeaderPart(
                    title,
                    onHeaderBack,
                    MobileSettingsAboutHeaderActions.deviceInfo,
                    currentComposer,
                    384
                )
                // Like the account info block, it receives the model and no navigation callback.
                MobileSettingsDeviceInfoBlock(model, currentComposer, 0)
                val onBack: () -> Unit = remember(localPressBack) { { localPressBack() } }
                BackHandler(false, onBack, currentComposer, 0, 1)
            }
        }
    }
}
