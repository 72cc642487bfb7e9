/*
 * Both controllers call updateState from a coroutine launched in the given scope and stored in
 * job, so dispose stops them. The live one then loops each second and asks again only while the
 * stored state is STOPPED.
 */
package com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls

import com.tordanor.media_ui.compose.mobile.controllers.MobileSeekStateController
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A live stream's bar. It asks for the state ([updateState]) once it is in place, and each second
 * while paused too, since the live edge moves on.
 */
class SeekStateControllerLive(scope: CoroutineScope, private val updateState: () -> Unit) : MobileSeekStateController(scope) {
    init {
        job = scope.launch {
            updateState()
            // The loop ends once dispose or the scope cancels the job; delay also ends it by
            // throwing on cancellation.
            while (isActive) {
                delay(1000)
                if (videoState.value.playerState == PlayerModel.PlayerState.STOPPED) updateState()
            }
        }
    }
}

/** An on-demand stream's bar. It asks for the state ([updateState]) once it is in place. */
class SeekStateControllerOnDemand(scope: CoroutineScope, private val updateState: () -> Unit) : MobileSeekStateController(scope) {
    init {
        job = scope.launch { updateState() }
    }
}
