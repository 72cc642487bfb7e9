package com.tordanor.android.base_core.domain.tv_core.epg

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

/**
 * A channel's row of the programme guide.
 */
data class EpgItem(val id: Int, val name: String?, val tvChannel: ChannelItem, val programs: List<EpgProgram>?)

/** Start and end in seconds since the epoch. */
data class EpgProgram(val title: String?, val start: Long, val end: Long, val id: Int = 0)
