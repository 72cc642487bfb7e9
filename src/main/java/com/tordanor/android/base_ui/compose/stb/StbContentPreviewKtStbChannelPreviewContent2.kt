/*
 * Re-invokes a channel preview composable with the stored ChannelItem. When classId is 0 it calls
 * the set-top-box preview; any other value calls the mobile preview.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater


import com.tordanor.android.base_core.domain.tv_core.ChannelItem

import kotlin.jvm.internal.Lambda

class `StbContentPreviewKt$StbChannelPreviewContent$2`(
    @JvmField val `$item`: ChannelItem,
    @JvmField val `$$changed`: Int,
    // Selects which of the merged lambda bodies runs
    @JvmField val classId: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * changedArg is ignored; the stored changed flags with bit 1 set are passed to
     * updateChangedFlags instead.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        when (classId) {
            0 -> StbChannelPreviewContent(`$item`, composer, Updater.updateChangedFlags(`$$changed` or 1))
            else -> MobileChannelPreviewContent(`$item`, composer, Updater.updateChangedFlags(`$$changed` or 1))
        }
        return Unit
    }
}
