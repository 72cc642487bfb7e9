package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseNameEntity

/** A season of a TV show. */
data class TvShowSeason(override val id: Int, override val name: String?) : BaseNameEntity
