package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.Action

sealed class TvAction : Action {
    object InitialAction : TvAction()

    /** The user picked channel: it becomes the selected channel, which the EPG and the player follow. */
    class OnChannelClick(val channel: ChannelItem) : TvAction()
}
