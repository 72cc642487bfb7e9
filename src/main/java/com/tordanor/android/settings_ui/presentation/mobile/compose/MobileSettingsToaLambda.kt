/*
 * Re-invokes one of four settings sub-screens with the same captured model, screen-change callback
 * and action callback, so one class serves all four restart paths. Each branch forwards the same
 * five arguments in the same order.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsToaLambda(
    val model: SettingsUiModel,
    val changeScreen: Function1<Any?, Unit>,
    val onAction: Function1<Any?, Unit>,
    val changed: Int,
    // Selects the restarted screen: terms, change password, change username or profile creation
    val variant: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming flags are unused; every branch passes the stored changed value with its lowest
     * bit set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        // Variant 0 gives the terms screen, 1 change password and 2 change username; 3, a negative
        // number or any larger value falls through to profile creation.
        when (variant) {
            0 -> MobileSettingsToa(
                model,
                changeScreen,
                onAction,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
            1 -> MobileSettingsChangePassword(
                model,
                changeScreen,
                onAction,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
            2 -> MobileSettingsChangeUsername(
                model,
                changeScreen,
                onAction,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
            else -> MobileSettingsProfileCreate(
                model,
                changeScreen,
                onAction,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
        }
    }
}
