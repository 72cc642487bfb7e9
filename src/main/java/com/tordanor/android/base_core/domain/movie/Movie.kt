/*
 * The movie model; the optional fields default to null or false, so a movie can be built from its
 * id and name alone.
 */
package com.tordanor.android.base_core.domain.movie

import android.net.Uri
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.buildDeeplinkUri

/** streamUrl: where the user's session streams the movie from. */
data class Movie(
    override val id: Int,
    override val name: String?,
    val description: String? = null,
    val imageHorizontalUrl: String? = null,
    val isLocked: Boolean = false,
    val streamUrl: String? = null,
) : BaseNameEntity {
    /**
     * Delegates to the top-level buildDeeplinkUri with the MOVIE type and this movie's id.
     */
    fun buildDeeplinkUri(): Uri = buildDeeplinkUri("MOVIE", id)
}
