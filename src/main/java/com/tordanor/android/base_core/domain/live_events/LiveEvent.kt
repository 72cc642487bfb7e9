package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseNameEntity

/** startTime: when the event begins, in seconds since the epoch, when known. */
data class LiveEvent(override val id: Int, override val name: String?, val startTime: Long? = null) : BaseNameEntity
