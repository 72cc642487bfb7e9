// Stand-in for a lambda class that only a built app holds (see README): media3's controller event
// that tells a listener of a new timeline in a PlayerInfo change, with its reason.
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package androidx.media3.session

import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet

class `MediaControllerImplBase$$ExternalSyntheticLambda12`(private val info: PlayerInfo, private val reason: Int) : ListenerSet.Event<Player.Listener> {
    override fun invoke(listener: Player.Listener) = listener.onTimelineChanged(info.timeline, reason)
}
