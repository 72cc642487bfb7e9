/*
 * MasterBrain is the app's central navigator. Use cases register under the group they serve. A
 * NavigateAction records the opened item, the group and the destination, and then forwards its
 * nested action to that group's use case. Screens observe destination and openedItem as
 * StateFlows, and logins emits once for each finished sign-in. open maps an item's class to a
 * target and a group, and sendEvent passes a BrainEvent to every registered use case.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_show.TvShow
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The only inputs that change MasterBrain's navigation state.
 */
sealed class BrainAction {
    /** Shows target, in the part of the app that group names, and hands action to that part's use case. */
    class NavigateAction(
        val args: Any?,
        val target: NavigationItems,
        val group: NavigationItems,
        val action: Action?,
        val isBack: Boolean
    ) : BrainAction()

    object LoginDoneAction : BrainAction()

    object ReLoginFinishedAction : BrainAction()
}

/** Opens an item of a screen's rows; the screen's use case passes it to the brain's open. */
class OpenItemAction(val item: Any?) : Action

/**
 * Events broadcast to every use case through sendEvent.
 */
sealed class BrainEvent : Event {
    object PreNavigationSetupEvent : BrainEvent()

    object PreNavigationClearingEvent : BrainEvent()

    object ClearEvent : BrainEvent()
}

/**
 * Knows where the app is, navigates on the use cases' behalf, and passes events to all of them.
 */
class MasterBrain {
    /**
     * A concurrent map, so registration and lookup can happen on different threads; registering a
     * group again replaces its earlier use case.
     */
    private val useCases = ConcurrentHashMap<NavigationItems, BaseUseCase>()
    /**
     * The destination is LOGIN_BEGIN until the first navigation or sign-in.
     */
    private val _destination = MutableStateFlow(NavigationItems.LOGIN_BEGIN)
    val destination: StateFlow<NavigationItems> = _destination
    private val _openedItem = MutableStateFlow<Any?>(null)

    /** The item the last navigation opened, as [open] gives it (a channel, a movie...). */
    val openedItem: StateFlow<Any?> = _openedItem

    /** The part of the app that the last navigation named as its group: where an item opened belongs. */
    @Volatile
    var group = NavigationItems.LOGIN_BEGIN
        private set

    /** Each sign-in done, a login's or a re-login's, as it comes. */
    private val _logins = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * When no collector is listening, a sign-in signal is lost; when a collector is busy, one
     * further signal is buffered and any beyond it are dropped.
     */
    val logins: SharedFlow<Unit> = _logins

    fun register(group: NavigationItems, useCase: BaseUseCase) {
        useCases[group] = useCase
    }

    fun onAction(action: BrainAction) {
        when (action) {
            is BrainAction.NavigateAction -> {
                // The item and group are set before the destination, so a collector that reacts to
                // the new destination already sees them.
                _openedItem.value = action.args
                group = action.group
                _destination.value = action.target
                // Forwarded to the group's use case, not the target's; when no use case is
                // registered for the group, the action is dropped silently.
                action.action?.let { useCases[action.group]?.onAction(it) }
            }
            BrainAction.LoginDoneAction, BrainAction.ReLoginFinishedAction -> {
                // Both kinds of sign-in land on HOME, whatever the destination was, and neither
                // changes openedItem or group.
                _destination.value = NavigationItems.HOME
                // tryEmit never suspends; see logins for when the signal is lost.
                _logins.tryEmit(Unit)
            }
        }
    }

    /**
     * Shows item where it opens: a channel in the TV player, picked there as the selected channel; a
     * movie, TV show or live event in its preview; a bundle among the bundles. Other items open nothing.
     */
    fun open(item: Any?) {
        // For example, a Movie gives MOVIE_PREVIEW in group MOVIE_MAIN, while a String or a null
        // returns early and leaves all state unchanged.
        val (target, group) = when (item) {
            is ChannelItem -> NavigationItems.TV_PLAYER to NavigationItems.TV_MAIN_SCREEN
            is Movie -> NavigationItems.MOVIE_PREVIEW to NavigationItems.MOVIE_MAIN
            is TvShow -> NavigationItems.TV_SHOW_PREVIEW to NavigationItems.TV_SHOW
            is LiveEvent -> NavigationItems.LIVE_EVENTS_PREVIEW to NavigationItems.LIVE_EVENTS_MAIN
            is BundleItem -> NavigationItems.BUNDLE_LIST to NavigationItems.BUNDLE_LIST
            else -> return
        }
        // Only a channel carries a nested action, OnChannelClick, which the TV_MAIN_SCREEN use
        // case receives; isBack is false because opening an item moves forward.
        onAction(BrainAction.NavigateAction(item, target, group, (item as? ChannelItem)?.let { TvAction.OnChannelClick(it) }, false))
    }

    suspend fun sendEvent(event: Event) {
        // Calls each use case in turn inside the caller's coroutine, so one that throws stops the
        // rest; the order follows the map's iteration, not the order of registration.
        useCases.values.forEach { it.onBrainEvent(event) }
    }
}
