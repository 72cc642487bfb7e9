package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.BaseNameEntity

data class LiveEvent(override val id: Int, override val name: String?) : BaseNameEntity
