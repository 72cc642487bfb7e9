package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

/**
 * A channel's row of the programme guide.
 */
data class EpgItem(val id: Int, val name: String?, val tvChannel: ChannelItem, val programs: List<EpgProgram>?)

/**
 * Start and end in seconds since the epoch; streamUrl, where the user's session streams its recording
 * from: a past programme of a channel with catch-up has one.
 */
data class EpgProgram(val title: String?, val start: Long, val end: Long, val id: Int = 0, val streamUrl: String? = null)
