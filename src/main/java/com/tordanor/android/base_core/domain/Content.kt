/*
 * Defines the paged list container for requests, the see-all marker, and validateSeeAllItem, which
 * wraps a result's items as BannersContentEntity and adds the see-all tile when more pages remain.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.media.BannersContentEntity

/**
 * One page of a list: where it starts, its items, and how many there are in all.
 */
data class Content<out T>(
    val offset: Int? = null,
    val count: Int? = null,
    val isLastPage: Boolean = true,
    val page: Int? = null,
    val isValid: Boolean = true,
    val items: List<T>? = null,
    val total: Int = 0,
    val pageSize: Int = 0,
    val title: Any? = null,
    val description: Any? = null
)

/**
 * The last item of a row with more content than it shows.
 */
object BaseSeeAll

/**
 * A row's content as main-screen entities; a paged row with more than it shows ends with BaseSeeAll.
 */
fun validateSeeAllItem(data: DataResult<Content<*>>, type: CustomSourceType, paged: Boolean): DataResult<Content<BannersContentEntity>> {
    val content = data.data ?: return DataResult(data.requestStatus, null, data.message)
    // Items that are not entities yet are wrapped as live events in a live-event row and as
    // bundles in every other row.
    val contentType = if (type.contentType == CustomContentType.LiveEvent) "LIVE_EVENT" else "BUNDLE"
    val items = content.items.orEmpty().map { it as? BannersContentEntity ?: BannersContentEntity(contentType, it) }
    // A paged row holding 10 items with isLastPage false comes back with 11, the last one being
    // the see-all tile.
    val seeAll = if (paged && !content.isLastPage) listOf(BannersContentEntity("SEE_ALL", BaseSeeAll)) else emptyList()
    // The cast holds because every item has been made a BannersContentEntity.
    @Suppress("UNCHECKED_CAST")
    return DataResult(data.requestStatus, content.copy(items = items + seeAll) as Content<BannersContentEntity>, data.message)
}
