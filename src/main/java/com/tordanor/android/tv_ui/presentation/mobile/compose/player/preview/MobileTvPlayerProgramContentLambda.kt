/*
 * Forwards every argument, unchanged and in the same order, to MobileTvPlayerProgramContent, which
 * gives the program list a composable entry point that takes its callbacks as plain parameters.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0

@Composable
internal fun MobileTvPlayerProgramContentLambda(
    modifier: Modifier,
    contentData: ChannelContentDto,
    currentDay: Long,
    onDateSelected: (Long) -> Unit,
    programsMod: Modifier,
    onProgramClick: (ProgramDvr) -> Unit,
    marginBeforePrograms: Dp,
    selectedChannel: ChannelItem?,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>
) {
    // The playerItemStateFlow argument is a function reference, so the callee gets the StateFlow
    // only when it invokes it.
    MobileTvPlayerProgramContent(modifier, contentData, currentDay, onDateSelected, programsMod,
        onProgramClick, marginBeforePrograms, selectedChannel, playerItemStateFlow)
}
