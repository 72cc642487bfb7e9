/*
 * Wraps a call to MobilePlayerSettingCommonState as a (Composer, Int) lambda, fixing all of its
 * arguments when the object is built.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.media_ui.compose.entity.PlayerSettingsState


class MobilePlayerSettingCommonStateLambda(
    val isSubEmpty: Boolean,
    val isAudioEmpty: Boolean,
    val updateSettingsState: (Any?) -> Unit,
    val prevState: PlayerSettingsState,
    val selectedSub: Track?,
    val selectedAudio: Track?,
    val isVideoEmpty: Boolean,
    val selectedVideo: Track?,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument of invoke is ignored. The stored changed value, with bit 1 set,
        // goes through Updater.updateChangedFlags before it is passed on.
        MobilePlayerSettingCommonState(
            isSubEmpty,
            isAudioEmpty,
            updateSettingsState,
            prevState,
            selectedSub,
            selectedAudio,
            isVideoEmpty,
            selectedVideo,
            composer,
            Updater.updateChangedFlags(this.changed or 1)
        )
    }
}
