/*
 * Builds the program content for the selected channel and publishes it into a Compose state. If
 * the current player item is locked by default, the function then keeps that state updated from
 * the item's content flow. Catchup data is passed on only when its channel id matches the selected
 * channel.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlin.reflect.KFunction0

internal suspend fun loadSelectedChannelContent(
    smartCatchupData: SmartCatchupData?,
    selectedChannel: ChannelItem?,
    currentDay: Long,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
    contentData: MutableState<ChannelContentDto>
) {
    // Catchup data only applies when it belongs to the selected channel
    val isChannelsCatchup = smartCatchupData?.channelId == selectedChannel?.id
    // With no channel selected, the id is -1. If both ids are null, null == null is true, so the
    // null catchup data is still passed.
    val content = formContentData(
        selectedChannel,
        currentDay,
        selectedChannel?.id ?: -1,
        !isChannelsCatchup,
        if (isChannelsCatchup) smartCatchupData else null
    )
    // Loading content is published at once. Finished content is published only after a 50 ms
    // delay.
    if (content.isLoading) {
        contentData.value = content
    } else {
        delay(50L)
        contentData.value = content
    }

    // Collection starts only if the published content still matches the selected channel.
    // collectLatest keeps this function suspended while the flow is collected.
    if  (selectedChannel != null && contentData.value.channelId == selectedChannel.id
        && playerItemStateFlow().value?.isLockedByDefault() == true) {
        playerItemStateFlow().value?.contentState?.collectLatest(contentDataCollector(contentData))
    }
}
