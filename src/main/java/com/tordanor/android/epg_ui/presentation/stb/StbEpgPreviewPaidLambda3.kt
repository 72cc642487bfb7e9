/*
 * Re-invokes the paid or the geo-locked preview for one EPG item on its captured row scope, where
 * classId 0 selects paid and any other value selects geo-locked.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda


/**
 * Restart lambda for the paid ([classId] 0) or geo-locked preview.
 */
class StbEpgPreviewPaidLambda3(val scope: RowScope, val epgItem: EpgItem, val changed: kotlin.Int, val classId: kotlin.Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Ignores the incoming flags and reuses the stored changed value, with its lowest bit set,
     * through updateChangedFlags.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> scope.StbEpgPreviewPaid(epgItem, composer, Updater.updateChangedFlags(changed or 1))
            else -> scope.StbEpgPreviewGeoLocked(epgItem, composer, Updater.updateChangedFlags(changed or 1))
        }
    }
}
