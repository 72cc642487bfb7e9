package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseNameEntity

/**
 * startTime: when the event begins, in seconds since the epoch, when known; streamUrl: where the
 * user's session streams it from.
 */
data class LiveEvent(override val id: Int, override val name: String?, val startTime: Long? = null, val streamUrl: String? = null) : BaseNameEntity
