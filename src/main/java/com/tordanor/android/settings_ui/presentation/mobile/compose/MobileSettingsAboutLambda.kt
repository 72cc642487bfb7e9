/*
 * Re-invokes one settings sub-screen with the model and changeScreen captured at construction.
 * classId 0 draws the full about screen, and every value above 2, such as 3, draws device
 * information. MobileSettingsOpenedScreen builds it and calls it at once with the current
 * composer.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.settings_ui.presentation.mobile.SettingsUiModel



// Recompose-scope callback: re-runs the matching settings screen with updated changed flags
class MobileSettingsAboutLambda(
  private val model: SettingsUiModel,
  private val changeScreen: Function1<Any?, Unit>,
  private val changed: Int,
  private val classId: Int
) : (Composer, Int) -> Unit {
  /**
   * MobileSettingsOpenedScreen passes changed as 0, so the callee receives updateChangedFlags(1).
   */
  override public fun invoke(composer: Composer, force: Int) {
    // These classId values do not match MobileSettingsAboutContent. Here 1 is the
    // about block and 2 is account info.
    when (classId) {
      // The captured flags always get bit 0 set before updateChangedFlags, so the value passed is
      // never zero.
      0 -> MobileSettingsAbout(model, changeScreen, composer, Updater.updateChangedFlags(changed or 1))
      1 -> MobileSettingsAboutBlock(model, changeScreen, composer, Updater.updateChangedFlags(changed or 1))
      2 -> MobileSettingsAccountInfo(model, changeScreen, composer, Updater.updateChangedFlags(changed or 1))
      else -> MobileSettingsDeviceInfo(model, changeScreen, composer, Updater.updateChangedFlags(changed or 1))
    }
  }
}
