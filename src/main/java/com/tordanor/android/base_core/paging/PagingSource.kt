/*
 * Caches loaded pages by index and flattens them into one list; subclasses supply load, isEmpty,
 * itemsCount and pageSize.
 */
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

    /**
     * True once getPage has stored the page; a load still running does not count.
     */
    fun isLoaded(index: Int) = pages.containsKey(index)

    protected abstract suspend fun load(index: Int): List<Any?>

    abstract fun isEmpty(): Boolean

    /** How many items there are in all, when known, and how many a page holds. */
    open val itemsCount: Int?
        get() = null
    /**
     * dataList maps item i to page i / pageSize, slot i % pageSize: with size 20, item 45 sits on
     * page 2, slot 5; the default 1 puts one item per page.
     */
    open val pageSize: Int
        get() = 1

    /** The id of the type it lists. */
    fun specialId(): Int = dataType?.typeId ?: 0

    /** All the items, each null until its page is loaded; null while their count is unknown. */
    val dataList: List<Any?>?
        get() = itemsCount?.let { count -> List(count) { pages[it / pageSize]?.getOrNull(it % pageSize) } }
}

/**
 * Items at hand, served page by page.
 */
class ListPagingSource(
    identityKey: String,
    override val dataType: SourceDataType?,
    private val items: List<Any?>,
    override val pageSize: Int
) : PagingSource(identityKey) {
    override val itemsCount: Int
        get() = items.size

    /**
     * With 45 items and pageSize 20, page 2 gives items 40–44 and page 3 an empty list.
     */
    override suspend fun load(index: Int): List<Any?> = items.drop(index * pageSize).take(pageSize)

    override fun isEmpty() = items.isEmpty()
}

enum class PagingRequestType {
    Default
}
