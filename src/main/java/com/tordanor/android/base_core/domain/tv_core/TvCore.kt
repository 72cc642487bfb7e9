package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import kotlinx.coroutines.flow.MutableStateFlow

data class TvCategory(val id: Int, val name: String?)

enum class TvType {
    Epg, Tv, Catchup
}

/**
 * A channel as the lists show it.
 */
data class ChannelItem(override val id: Int, override val name: String?, val channel: BaseChannel) : BaseNameEntity

/**
 * The channel the user has selected, shared by the TV and EPG screens.
 */
class ChannelModel {
    val selectedChannel = MutableStateFlow<ChannelItem?>(null)

    fun clear() {
        selectedChannel.value = null
    }
}
