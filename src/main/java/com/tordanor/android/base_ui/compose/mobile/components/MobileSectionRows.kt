/*
 * Loads every page of a row source off the main thread into one list held in state. It then shows
 * that list vertically, each row with a title and a horizontal strip of its items' names. Titles
 * come from the source's data provider at the row's index, not from the loaded page content.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.compose.theme.appColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The rows of a section: each row's name over the names of its first page of items. The rows load
 * page by page once the source is shown; until then nothing shows.
 */
@Composable
fun MobileSectionRows(source: RowsPagingSource, modifier: Modifier = Modifier) {
    // Keyed by source, so a new source starts again from an empty list.
    val rows = remember(source) { mutableStateOf<List<Any?>>(emptyList()) }
    LaunchedEffect(source) {
        // All pages are gathered before the single assignment, so the rows appear together and
        // only once loading finishes.
        rows.value = withContext(Dispatchers.IO) {
            val loaded = mutableListOf<Any?>()
            var page = 0
            while (true) {
                val rowsOfPage = source.getPage(page++)
                // The first empty page ends the loop; pages are numbered from 0.
                if (rowsOfPage.isEmpty()) break
                loaded.addAll(rowsOfPage)
            }
            loaded
        }
    }
    LazyColumn(modifier = modifier) {
        itemsIndexed(rows.value) { index, content ->
            Column {
                // A row that is not a CustomSourceType gets an empty title.
                TextTitleS20((source.dataProvider.rows[index] as? CustomSourceType)?.name.orEmpty(), color = appColors.textAndIcons.primary)
                // Main-screen rows wrap each item with its content type; a "see all" end has no name.
                val names = (content as? Content<*>)?.items.orEmpty()
                    .mapNotNull { (((it as? BannersContentEntity)?.content ?: it) as? BaseNameEntity)?.name }
                LazyRow {
                    // Items carry no key, so the names are matched by position.
                    items(names) { name -> TextBodyB1Size16(name, color = appColors.textAndIcons.secondary) }
                }
            }
        }
    }
}
