/*
 * Draws the TV box's EPG grid from a paging source. It loads every page in turn and republishes
 * the source's data list after each one. Each EpgItem gets a row with its focusable name and its
 * programme titles. OK on a name hands the item to updateSelectFunc.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import kotlin.reflect.KFunction

/**
 * The TV box's EPG grid: a row per channel of the source, its name then its programmes; OK on a
 * channel hands it to updateSelectFunc.
 */
@Composable
fun StbEpgGridComponent(
    modifier: Modifier,
    selectedId: Int?,
    source: PagingSource,
    playerItemStateFlow: KFunction<*>,
    gridRequester: FocusRequester,
    previewRequester: FocusRequester,
    categoryRequester: FocusRequester,
    onTvAction: KFunction<*>,
    onEpgAction: KFunction<*>,
    updateSelectFunc: kotlin.jvm.functions.Function1<*, *>,
    type: SourceDataType,
    composer: Composer? = null,
    changed: Int = 0,
    changed1: Int = 0,
) {
    currentComposer.startRestartGroup(-5)
    // Keyed on source: a new source starts again from its current data list.
    val items = remember(source) { mutableStateOf(source.dataList.orEmpty()) }
    LaunchedEffect(source) {
        // Ceiling division: 7 items with pageSize 3 give (7 + 2) / 3 = 3 pages. An unknown count
        // loads none.
        val pages = ((source.itemsCount ?: 0) + source.pageSize - 1) / source.pageSize
        for (page in 0 until pages) {
            // The returned page is not used here; the grid redraws from source.dataList after each
            // load.
            source.getPage(page)
            items.value = source.dataList.orEmpty()
        }
    }
    @Suppress("UNCHECKED_CAST")
    Column(modifier) {
        items.value.filterIsInstance<EpgItem>().forEach { item ->
            Row {
                // updateSelectFunc must accept an EpgItem. The cast is checked only when OK is
                // pressed.
                StbTextBody1Regular(item.name.orEmpty(), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.dpadFocusable(onClick = {
                    (updateSelectFunc as (EpgItem) -> Unit)(item)
                }))
                item.programs.orEmpty().forEach { StbTextBody1Regular(it.title.orEmpty(), getAppColors(currentComposer).textAndIcons.secondary) }
            }
        }
    }
    // The rerun lambda receives every parameter and both changed masks, so it can call the grid
    // again with the same inputs.
    currentComposer.endRestartGroup()?.updateScope(
        StbEpgGridComponentLambda3(
            modifier, selectedId, source, playerItemStateFlow, gridRequester, previewRequester, categoryRequester,
            onTvAction, onEpgAction, updateSelectFunc, type, changed, changed1
        )::invoke
    )
}
