/*
 * Re-enters one of eight composables, each given the same string callback, picking the target by
 * classId. The untyped Function2 entry casts the composer and the changed flags and delegates to
 * the typed operator. The flags passed on come from the stored changed value with bit 1 set, so 2
 * becomes 3, and then go through Updater.updateChangedFlags.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileAccountSettingsItemsBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileMyListSettingsItemsBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsAccountChangeBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsLoginItemsBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsSettingsItemsBlock
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsItemsBlock
import kotlin.jvm.internal.Lambda

/**
 * updatePinValue is the one callback shared by every target. classId 7, or any id outside 0 to 6,
 * falls through to MobileSettingsItemsBlock.
 */
class StbPlayerPinValueKeyboardLambda(private val changed: Int, private val classId: Int, private val updatePinValue: (String) -> Unit) :
  Lambda<Any>(2), Function2<Any?, Any?, Any> {
  override fun invoke(composer: Any?, changed: Any?) {
    when (classId) {
      // These casts throw if composer is null or not a Composer, or if changed is not a Number.
      0 -> invoke(composer as Composer, (changed as Number).toInt())
      1 -> invoke(composer as Composer, (changed as Number).toInt())
      2 -> invoke(composer as Composer, (changed as Number).toInt())
      3 -> invoke(composer as Composer, (changed as Number).toInt())
      4 -> invoke(composer as Composer, (changed as Number).toInt())
      5 -> invoke(composer as Composer, (changed as Number).toInt())
      6 -> invoke(composer as Composer, (changed as Number).toInt())
      else -> invoke(composer as Composer, (changed as Number).toInt())
    }
  }

  // classId selects which composable this restart lambda re-invokes
  operator fun invoke(composer: Composer?, changedValue: Int) {
    when (classId) {
      0 -> StbPlayerPinValueKeyboard(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
      1 -> StbPinValueKeyboard(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
      // The value this target reports is turned into a string with toString before being forwarded
      // to updatePinValue.
      2 -> MobileSettingsAccountChangeBlock({ updatePinValue(it.toString()) }, composer, Updater.updateChangedFlags(changed or 1))
      3 -> MobileSettingsLoginItemsBlock(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
      4 -> MobileSettingsSettingsItemsBlock(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
      5 -> MobileAccountSettingsItemsBlock(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
      6 -> MobileMyListSettingsItemsBlock(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
      else -> MobileSettingsItemsBlock(updatePinValue, composer, Updater.updateChangedFlags(changed or 1))
    }
  }
}
