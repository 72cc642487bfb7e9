/*
 * Re-invokes either the settings screen or the account portal screen with the captured view model
 * and exit callback, so one class covers both restart paths.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel

class MobileSettingsScreenLambda(
    val viewModel: MobileSettingsViewModel,
    val exitDialog: Function0<Unit>,
    val changed: Int,
    // 0 restarts the settings screen, any other value the account portal screen
    val variant: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming flags are ignored; the stored changed value gets its lowest bit set through
     * updateChangedFlags before it is passed on.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (variant) {
            0 -> MobileSettingsScreen(viewModel, exitDialog, composer, updateChangedFlags(changed or 0x0001))
            else -> MobileSettingsAccountPortalScreen(
                viewModel,
                exitDialog,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
        }
    }
}
