package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseNameEntity

/** streamUrl: where the user's session streams the movie from. */
data class Movie(override val id: Int, override val name: String?, val streamUrl: String? = null) : BaseNameEntity
