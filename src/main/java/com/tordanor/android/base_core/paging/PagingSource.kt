package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.SourceDataType
import java.util.concurrent.ConcurrentHashMap

/**
 * Items loaded page by page, kept under the key of the request that made them.
 */
abstract class PagingSource(val identityKey: String) {
    abstract val dataType: SourceDataType?
    private val pages = ConcurrentHashMap<Int, List<Any?>>()

    /** The page at index, loaded once. */
    suspend fun getPage(index: Int): List<Any?> = pages[index] ?: load(index).also { pages[index] = it }

    fun isLoaded(index: Int) = pages.containsKey(index)

    protected abstract suspend fun load(index: Int): List<Any?>

    abstract fun isEmpty(): Boolean
}

enum class PagingRequestType {
    Default
}
