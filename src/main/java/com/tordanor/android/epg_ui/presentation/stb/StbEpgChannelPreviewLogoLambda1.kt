/*
 * Re-invokes a channel preview logo composable for one EPG item with the flags saved at creation,
 * choosing the set-top-box variant when classId is 0 and the mobile variant otherwise.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

import com.tordanor.android.epg_ui.presentation.mobile.compose.MobileEpgChannelPreviewLogo

/**
 * Restart lambda for the channel preview logo; [classId] 0 is the STB variant, anything else the mobile one.
 */
class StbEpgChannelPreviewLogoLambda1(val epgItem: com.tordanor.android.base_core.domain.tv_core.epg.EpgItem, val changed: kotlin.Int, val classId: kotlin.Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * The incoming flags are ignored; the stored changed value, with its lowest bit set, is passed
     * through updateChangedFlags instead.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> StbEpgChannelPreviewLogo(epgItem, composer, Updater.updateChangedFlags(changed or 1))
            else -> MobileEpgChannelPreviewLogo(epgItem, composer, Updater.updateChangedFlags(changed or 1))
        }
    }
}
