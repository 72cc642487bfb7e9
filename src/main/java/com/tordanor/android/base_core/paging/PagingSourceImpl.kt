/*
 * Adapts the category request engine to PagingSource: key, type, item count and page size come
 * from the engine and options, and each loaded element is cast to clazz and then mapped.
 */
package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngineWithCategory

/**
 * Pages of items of clazz from the request engine, each item passed through mapper.
 */
class PagingSourceImpl<T>(
    private val engine: DefaultPagingRequestEngineWithCategory,
    val options: DefaultPagingOptions,
    private val clazz: Class<T>,
    stubItem: Any?,
    private val mapper: (T) -> Any?,
    initialItems: List<T>?
) : PagingSource(engine.options.key) {
    override val dataType = engine.options.dataType

    /**
     * clazz.cast throws ClassCastException for an element not of T, failing the whole page.
     */
    override suspend fun load(index: Int): List<Any?> = engine.request(index).map { mapper(clazz.cast(it)) }

    override fun isEmpty() = engine.itemsCount == 0

    override val itemsCount: Int
        get() = engine.itemsCount
    override val pageSize: Int
        get() = options.pageSize
}
