/*
 * Holds the TV section's plain value types and the selection holder; ChannelModel publishes the
 * chosen channel through a StateFlow, and TvModel groups a screen state, a selected item and that
 * shared ChannelModel.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import kotlinx.coroutines.flow.MutableStateFlow

data class TvCategory(val id: Int, val name: String?)

enum class TvType {
    Epg, Tv, Catchup
}

/**
 * What the TV screen shows: all categories as rows (DefaultType), or the channels of one category;
 * extrasId, the item it was opened for.
 */
data class TvState(val type: SourceDataType, val extrasId: Int? = null)

/**
 * A channel as the lists show it.
 */
data class ChannelItem(override val id: Int, override val name: String?, val channel: BaseChannel) : BaseNameEntity

/**
 * The channel the user has selected, shared by the TV and EPG screens.
 */
class ChannelModel {
    /**
     * StateFlow skips a value equal to the current one, and ChannelItem is a data class, so
     * re-selecting an equal item emits nothing to collectors.
     */
    val selectedChannel = MutableStateFlow<ChannelItem?>(null)
    val selectedChannelItem: ChannelItem?
        get() = selectedChannel.value

    /**
     * Collectors then receive null, the same value the flow starts with.
     */
    fun clear() {
        selectedChannel.value = null
    }
}

/** The TV section's state and the channel selected in it. */
class TvModel(val globalTvState: TvState, val selectedChannelItem: ChannelItem?, val channelModel: ChannelModel)
