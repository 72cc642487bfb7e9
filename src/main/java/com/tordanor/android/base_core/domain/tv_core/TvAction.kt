/*
 * Declares every action the TV screens can send as one sealed hierarchy, so a `when` over TvAction
 * is checked for exhaustiveness and a new case forces each such handler to deal with it. Singleton
 * objects carry no data; classes carry what their step needs.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.MediaController

sealed class TvAction : Action {
    /**
     * A single shared instance, so it carries no data and every reference compares equal.
     */
    object InitialAction : TvAction()

    /**
     * The user picked channel: it becomes the selected channel, which the EPG and the player follow;
     * the screen's media controller, when it gives one, drops what it played for it.
     */
    class OnChannelClick(
        val channel: ChannelItem,
        val mediaController: MediaController? = null,
        val navigationItems: NavigationItems? = null,
        val state: TvState? = null
    ) : TvAction()

    /** The user opened a category: its channels show in a grid. */
    class SelectCategory(val type: SourceDataType) : TvAction()

    /** Back from a category's grid to the rows. */
    class OnBack(val navigationItems: NavigationItems) : TvAction()

    /** Back on the TV box: a category's grid goes back to the rows. */
    object OnBackAction : TvAction()

    /** The remote's TV key: the channel selected before the current one is selected again. */
    object SelectRecently : TvAction()

    /**
     * Carries no data; like the other objects, there is exactly one instance.
     */
    object SelectSpecialChannel : TvAction()

    /** The channel of number [channelNumber] is selected, or the nearest one below (above if isUp). */
    class OnChannelPlayFromCatchupChannels(val channelNumber: Int, val isUp: Boolean) : TvAction()
}
