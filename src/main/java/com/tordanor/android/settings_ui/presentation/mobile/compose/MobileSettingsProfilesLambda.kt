/*
 * Restarts one of two settings screens, the profiles screen or the QR screen, as a function of a
 * Composer and an Int that calls the screen again with the arguments it captured. Which screen
 * runs is fixed when the object is built. The two constructors differ only in the order of their
 * arguments, and that order alone sets variant. invoke ignores its own flags and passes on the
 * stored changed value with its lowest bit set.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel

class MobileSettingsProfilesLambda : Function2<Composer, Int, Unit> {
    // 0 restarts the profiles screen, any other value the QR screen
    val variant: Int
    val viewModel: MobileSettingsViewModel
    val model: SettingsUiModel
    val changeScreen: Function1<Any?, Unit>
    /**
     * Change flags captured when the object was built; invoke uses these rather than the flags it
     * receives.
     */
    val changed: Int

    /**
     * Argument order viewModel, model, changeScreen selects the profiles screen.
     */
    constructor(
        viewModel: MobileSettingsViewModel,
        model: SettingsUiModel,
        changeScreen: Function1<Any?, Unit>,
        changed: Int
    ) {
        this.variant = 0
        this.viewModel = viewModel
        this.model = model
        this.changeScreen = changeScreen
        this.changed = changed
    }

    /**
     * Argument order viewModel, changeScreen, model selects the QR screen; the arguments are
     * otherwise the same as above.
     */
    constructor(
        viewModel: MobileSettingsViewModel,
        changeScreen: Function1<Any?, Unit>,
        model: SettingsUiModel,
        changed: Int
    ) {
        this.variant = 1
        this.viewModel = viewModel
        this.changeScreen = changeScreen
        this.model = model
        this.changed = changed
    }

    /**
     * Both branches pass the captured arguments through in the order their screen function
     * expects.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (variant) {
            0 -> MobileSettingsProfiles(
                viewModel,
                model,
                changeScreen,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
            else -> MobileSettingsQRScreen(
                viewModel,
                changeScreen,
                model,
                composer,
                updateChangedFlags(changed or 0x0001)
            )
        }
    }
}
