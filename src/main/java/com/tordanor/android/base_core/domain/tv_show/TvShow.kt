/*
 * Models a TV show for lists and builds its deep link.
 */
package com.tordanor.android.base_core.domain.tv_show

import android.net.Uri
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.buildDeeplinkUri

data class TvShow(
    override val id: Int,
    override val name: String?,
    val description: String? = null,
    val landscapeImageUrl: String? = null,
    val isLocked: Boolean = false
) : BaseNameEntity {
    /**
     * Delegates to the imported buildDeeplinkUri with the fixed tag "TV_SHOW" and this show's id.
     */
    fun buildDeeplinkUri(): Uri = buildDeeplinkUri("TV_SHOW", id)
}
