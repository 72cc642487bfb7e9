/*
 * Re-enters one of five composables with stored arguments. The untyped Function2 entry casts the
 * composer and the changed flags, then hands them to the typed operator. That operator picks the
 * target by classId and passes the single stored payload, cast to the type the target expects. The
 * flags it passes on come from the stored changed value, not from the call's argument.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.lifecycle.ViewModelProvider
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleCard
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileBannerCarouselItem
import com.tordanor.android.settings_ui.presentation.stb.compose.ConnectionItemState
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsConnectionCheckingItem
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.StbTvPageControllerTitle
import kotlin.jvm.internal.Lambda

/**
 * onSuccessLockedAction carries the payload for the chosen target: a (Boolean) -> Unit for classId
 * 0, a BundleItem for 1, a ViewModelProvider.Factory supplier for 2, a ConnectionItemState for 3
 * and a MutableInteractionSourceImpl for any other id. A mismatch fails with ClassCastException on
 * invoke.
 */
class StbLockedComponentLambda(
  private val itemId: Int,
  private val onSuccessLockedAction: Any,
  private val changed: Int,
  private val classId: Int,
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

  /**
   * Builds the same fields, taking the payload first and itemId second.
   */
  constructor(onSuccessLockedAction: Any, itemId: Int, changed: Int, classId: Int) : this(itemId, onSuccessLockedAction, changed, classId)

  override fun invoke(composer: Any?, changed: Any?) {
    when (classId) {
      // Every branch does the same casts. composer must be a non-null Composer and changed a
      // Number, or the cast throws.
      0 -> invoke(composer as Composer, (changed as Number).toInt())
      1 -> invoke(composer as Composer, (changed as Number).toInt())
      2 -> invoke(composer as Composer, (changed as Number).toInt())
      3 -> invoke(composer as Composer, (changed as Number).toInt())
      else -> invoke(composer as Composer, (changed as Number).toInt())
    }
  }

  // classId selects which composable this restart lambda re-invokes
  operator fun invoke(composer: Composer?, changedValue: Int) {
    when (classId) {
      0 -> {
        // Bit 1 is set before Updater.updateChangedFlags, so a stored changed of 4 goes in as 5.
        StbPlayerLockedScreen(
          itemId,
          Updater.updateChangedFlags(changed or 1),
          composer,
          onSuccessLockedAction as ((Boolean) -> Unit)
        )
      }

      1 -> {
        MobileBundleCard(
          onSuccessLockedAction as BundleItem,
          itemId,
          composer,
          Updater.updateChangedFlags(changed or 1)
        )
      }

      2 -> {
        MobileBannerCarouselItem(
          onSuccessLockedAction as () -> ViewModelProvider.Factory,
          itemId,
          composer,
          Updater.updateChangedFlags(changed or 1)
        )
      }

      3 -> {
        StbSettingsConnectionCheckingItem(
          itemId,
          onSuccessLockedAction as ConnectionItemState,
          composer,
          Updater.updateChangedFlags(changed or 1)
        )
      }

      else -> {
        StbTvPageControllerTitle(
          itemId,
          onSuccessLockedAction as MutableInteractionSourceImpl,
          composer,
          Updater.updateChangedFlags(changed or 1)
        )
      }
    }
  }
}
