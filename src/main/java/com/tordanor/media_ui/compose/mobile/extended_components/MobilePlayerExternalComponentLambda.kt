/*
 * Renders the extended area of the mobile player. When the extended state is Settings, it shows
 * the settings screen; otherwise it gives the stored state value to the supplied content lambda.
 * All inputs are fixed when the object is built.
 */
package com.tordanor.media_ui.compose.mobile.extended_components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

import kotlin.reflect.KFunction

import com.tordanor.media_ui.compose.mobile.extended_components.settings.MobilePlayerSettingsExtended

class MobilePlayerExternalComponentLambda(
    val extendedState: PlayerExtendedState,
    val playerStateHandler: MobilePlayerStateHandler,
    val updateExtendedState: KFunction<*>,
    val updateInternalPopup: (Any?) -> Unit,
    val extendedStateContent: (Any?, MobilePlayerStateHandler, Composer?, Int) -> Unit,
    val state: PlayerExtendedStateData,
    val classId: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip recomposition when nothing changed
        if ((changed and 0xb) == 2) {
            val impl = composer as ComposerImpl
            // Both the masked change flags and the composer's skipping flag must agree before the
            // body is skipped; if either check fails, the full body below runs.
            if (impl.skipping) {
                impl.skipToGroupEnd()
                return
            }
        }
        val impl = composer as ComposerImpl
        if (extendedState is PlayerExtendedState.Settings) {
            // The group key depends on both the branch and classId, so the two branches never
            // share a replace group. Each start is closed by the end call that follows the
            // content.
            impl.startReplaceGroup(if (classId == 0) -102735470 else -1230661437)
            MobilePlayerSettingsExtended(
                playerStateHandler,
                updateExtendedState,
                updateInternalPopup,
                impl,
                384
            )
            impl.end(false)
        } else {
            impl.startReplaceGroup(if (classId == 0) -102402065 else -1230281408)
            // Passes the inner state.state value, not the data object, with 0 as the changed
            // flags.
            extendedStateContent(state.state, playerStateHandler, impl, 0)
            impl.end(false)
        }
    }
}
