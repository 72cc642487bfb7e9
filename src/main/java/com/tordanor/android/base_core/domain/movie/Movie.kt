package com.tordanor.android.base_core.domain.movie

import android.net.Uri
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.buildDeeplinkUri

data class Movie(
    override val id: Int,
    override val name: String?,
    val description: String? = null,
    val imageHorizontalUrl: String? = null,
    val isLocked: Boolean = false
) : BaseNameEntity {
    fun buildDeeplinkUri(): Uri = buildDeeplinkUri("MOVIE", id)
}
