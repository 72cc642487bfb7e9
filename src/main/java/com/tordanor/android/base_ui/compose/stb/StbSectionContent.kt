/*
 * Draws a paging source's rows as plain lists of names for the TV box, plus a centred spinner and
 * an empty message. StbRowsContent loads every row's first page once per source into remembered
 * state. It drops "see all" items and rows left empty, then lays the rest out as a column of
 * horizontal rows whose items are each a D-pad target.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.playgo.android.R
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowContent
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.itemName
import com.tordanor.android.base_ui.compose.mobile.components.rows.rowItems
import com.tordanor.android.base_ui.compose.theme.appColors

/**
 * The rows of a TV-box section, each under its header with its first page of items by name; the
 * D-pad moves over the items and OK on one goes to onItemClick. A row's "see all" end is not shown.
 */
@Composable
fun StbRowsContent(source: RowsPagingSource, onItemClick: (Any) -> Unit) {
    // Remembered per source, so a new source starts from an empty list until the effect below
    // fills it.
    val rows = remember(source) { mutableStateOf(emptyList<RowContent>()) }
    LaunchedEffect(source) {
        // Asks for page 0 of every row index; a row with no items once BaseSeeAll is removed
        // yields null and is dropped, so with 3 rows where row 1 holds only a see-all, 2 rows
        // show.
        rows.value = source.dataProvider.rows.indices.mapNotNull { row ->
            rowItems(source.dataProvider.getRowContent(row, 0).data).filter { it !is BaseSeeAll }.takeIf { it.isNotEmpty() }
                ?.let { RowContent(source.dataProvider.rows[row], it) }
        }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        items(rows.value) { row ->
            Column {
                StbTextTitle2Bold(getTypeHeader(row.type, true), color = appColors.textAndIcons.primary)
                LazyRow {
                    // Each item is its own focus target, and OK calls onItemClick with that item.
                    items(row.items) { item ->
                        Box(Modifier.dpadFocusable(onClick = { onItemClick(item) })) {
                            StbTextBody1Regular(itemName(item), getAppColors(currentComposer).textAndIcons.primary)
                        }
                    }
                }
            }
        }
    }
}

/** The TV box's loading state: a spinner in the middle of the screen. */
@Composable
fun StbLoadingPlayerScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
    }
}

/** The TV box's empty state: "nothing here". */
@Composable
fun StbNoContentDefault() {
    // The text goes through the current LocalAppLocalizator's translateStringRes rather than being
    // read straight from resources.
    StbTextTitle2Bold(LocalAppLocalizator.current.translateStringRes(R.string.no_content), color = appColors.textAndIcons.primary, textAlign = TextAlign.Center)
}
