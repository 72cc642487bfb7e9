/*
 * Models a channel together with its access flags, the TV event that asks for one channel to be
 * refreshed, and the wrapper that carries an event through the TV flows.
 */
package com.tordanor.android.base_core.domain.tv_core.live

import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram

/**
 * A channel as the server gives it; programs only when asked for.
 */
data class BaseChannel(
    val id: Int,
    val name: String?,
    val channelNumber: Int,
    val free: Boolean,
    val purchaseInfo: PurchaseInfo?,
    val programs: List<EpgProgram>? = null,
    /** Where the user's session streams the channel from. */
    val streamUrl: String? = null,
    /** Whether the channel opens only with the account's PIN. */
    val isLocked: Boolean = false,
    /** The backend's access list keeps the channel from the user's region. */
    val blockedByAcl: Boolean = false
) {
    /**
     * Only reads blockedByAcl; it adds no other check.
     */
    fun isBlockedByAcl() = blockedByAcl
}

sealed class TvEvent : Event {
    /**
     * channel is nullable, so handlers must allow an event that names no channel.
     */
    class RefreshSingleChannelEvent(val channel: ChannelItem?) : TvEvent()
}

/**
 * A value of the TV flows: the event that produced it.
 */
class TvModelValue(val event: Event?)
