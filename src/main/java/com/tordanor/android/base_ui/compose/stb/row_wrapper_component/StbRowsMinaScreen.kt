/*
 * Loads the first page of each of a provider's rows and hands the rows that keep items to a
 * caller-given composable lambda, which runs on every composition with the current list.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.RowContent
import com.tordanor.android.base_ui.compose.mobile.components.rows.rowItems

/**
 * The rows of provider, each with the first page of its items (a row without items is not shown),
 * as contentItemSourceLambda draws them.
 */
@Composable
fun StbRowsMinaScreen(
    provider: DataProvider,
    contentItemSourceLambda: Function3<*, *, *, *>,
    previewContent: Function6<*, *, *, *, *, *, *>,
    onExternalKeyEvents: Function1<*, *>,
    focusRequester: FocusRequester,
    useDataLoader: Boolean,
    dataLoaderKey: Long,
    typeId: Int?,
    selectedId: Int?,
    videoBufferMayContainUnknownDataOfObjectId: Boolean,
    fromArchive: Boolean,
) {
    // Keyed on provider, so a new provider starts from an empty list, and the lambda gets that
    // empty list until the effect below has finished.
    val rows = remember(provider) { mutableStateOf(emptyList<RowContent>()) }
    LaunchedEffect(provider) {
        // For each row index, page 0 is read, see-all entries are removed, and a row left empty is
        // dropped by mapNotNull; with row A holding two items and row B only a see-all, the lambda
        // gets just A.
        rows.value = provider.rows.indices.mapNotNull { row ->
            rowItems(provider.getRowContent(row, 0).data).filter { it !is BaseSeeAll }.takeIf { it.isNotEmpty() }?.let { RowContent(provider.rows[row], it) }
        }
    }
    @Suppress("UNCHECKED_CAST")
    (contentItemSourceLambda as (List<RowContent>, Composer, Int) -> Unit)(rows.value, currentComposer, 0)
}
