/*
 * Pages a screen's rows: each page is a slice of the row list, and every row in it is loaded
 * through the DataProvider's loader, first content page only.
 */
package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.PagingSource

/**
 * The rows of a screen, and the pages of each row's content.
 */
class DataProvider(val rows: List<SourceDataType>, private val loader: suspend (SourceDataType, Int) -> DataResult<Content<*>>) {
    suspend fun getRowContent(row: Int, page: Int): DataResult<Content<*>> = loader(rows[row], page)
}

/**
 * Pages of rows, each row with the first page of its content.
 */
class RowsPagingSource(
    identityKey: String,
    override val dataType: SourceDataType?,
    val dataProvider: DataProvider,
    override val pageSize: Int
) : PagingSource(identityKey) {
    /**
     * With 7 rows and pageSize 3, page 2 covers row 6 only and page 3 is empty; rows load one
     * after another, and each row's result keeps only its data.
     */
    override suspend fun load(index: Int): List<Any?> =
        (index * pageSize until minOf((index + 1) * pageSize, dataProvider.rows.size)).map { dataProvider.getRowContent(it, 0).data }

    override fun isEmpty() = dataProvider.rows.isEmpty()

    fun retrieveClass(): Class<*>? = dataType?.javaClass
}
