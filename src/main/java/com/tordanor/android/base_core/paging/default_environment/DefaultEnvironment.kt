/*
 * Bundles the options for category paging, the engine that turns a page number into one requester
 * call, and the key builder: formDefaultPagingKey joins its five parts with "|", so category "12",
 * request type "Default" and an empty search give "12|Default||" followed by the type's class
 * name, "|" and its typeId.
 */
package com.tordanor.android.base_core.paging.default_environment

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.epg_core.Requester

/**
 * PagingEngine.sendObject reads preloadFirstPage to decide whether to load page 0 before emitting.
 */
data class DefaultPagingOptions(val pageSize: Int, val offset: Int = 0, val preloadFirstPage: Boolean = true)

data class DefaultRequestOptionsWithCategory(
    val threads: Int,
    val category: TvCategory,
    val search: SearchData,
    val dataType: SourceDataType,
    val requestType: PagingRequestType,
    val key: String
)

/**
 * Requests page after page through the requester, which may serve them from preloadedPages.
 */
class DefaultPagingRequestEngineWithCategory(
    val options: DefaultRequestOptionsWithCategory,
    private val requester: Requester,
    private val preloadedPages: Map<Int, List<EpgItem>>?,
    val pagesCount: Int,
    val itemsCount: Int
) {
    /**
     * Makes one requester call per page: page 3 passes 3 and 4 first, and 3 again after
     * preloadedPages.
     */
    suspend fun request(page: Int): List<EpgItem> =
        requester(page, page + 1, options.category, options.search, options.dataType, preloadedPages, page, options.threads)
}

/**
 * The key a paging source is kept under.
 */
fun formDefaultPagingKey(category: String, requestType: String, search: String, type: SourceDataType): String =
    listOf(category, requestType, search, type.javaClass.simpleName, type.typeId).joinToString("|")
