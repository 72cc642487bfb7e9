/*
 * Actions the catch-up screens send to their view model's onAction; both the phone and the TV box
 * use them, the latter through an alias. Each carries just what its handler needs: a category, a
 * channel, a day key, or a programme with its channel and the controller that plays it.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.base_ui.compose.MediaController

/** What the user does on the catch-up screen. */
sealed class CatchupScreenAction {
    class SelectType(val type: SourceDataType) : CatchupScreenAction()

    class SelectChannel(val channel: ChannelItem) : CatchupScreenAction()

    /** date: the first second of the day. */
    class SelectDate(val date: Long) : CatchupScreenAction()

    /** The user picked a programme of channel to watch again, with the screen's media controller. */
    class SelectProgram(val channel: ChannelItem, val program: EpgProgram, val mediaController: MediaController) : CatchupScreenAction()
}
