/*
 * Loads every page of a paging source once per source and lists the item names in a column,
 * marking the selected one by id and passing the clicked item to the callback. A launched effect
 * fills remembered state, so the column first draws empty and fills once all pages have come.
 */
package com.tordanor.media_ui.compose.stb.common

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.mobile.components.cards.itemName
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerExternalComponentLambda

/**
 * An on-demand player's playlist: the names of [items]' items once their pages came, the [selected]
 * one marked; OK on an item gives it to [onSelect]. Compiled restart blocks pass their composer and
 * changed flags, which a plain call leaves out.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbOnDemandPlayerPlaylistContent(
    items: PagingSource,
    selected: BaseIdEntity?,
    onSelect: Function1<*, *>,
    composer: Composer? = null,
    changed: Int = 0,
) {
    currentComposer.startRestartGroup(-14)
    // Keyed on items, so a new source starts again from an empty list.
    val loaded = remember(items) { mutableStateOf<List<Any?>>(emptyList()) }
    LaunchedEffect(items) {
        val count = items.itemsCount ?: 0
        // The page count rounds up: 45 items with page size 20 give (45 + 19) / 20 = 3 pages, 0 to
        // 2, and a null count gives none. The pages are fetched in order and joined before the
        // state is set once.
        loaded.value = (0 until (count + items.pageSize - 1) / maxOf(items.pageSize, 1)).flatMap { items.getPage(it) }
    }
    Column {
        for (item in loaded.value) {
            // Items that are not BaseIdEntity are never marked.
            val isSelected = selected != null && (item as? BaseIdEntity)?.id == selected.id
            StbTextBody1Regular(
                if (isSelected) "> ${itemName(item)}" else itemName(item), getAppColors(currentComposer).textAndIcons.primary,
                modifier = Modifier.dpadFocusable(onClick = { (onSelect as (Any?) -> Unit)(item) }),
            )
        }
    }
    // When endRestartGroup gives a scope, its recomposition calls StbPlayerExternalComponentLambda
    // built from this call's arguments.
    currentComposer.endRestartGroup()?.updateScope { c, _ -> StbPlayerExternalComponentLambda(items, selected, onSelect, changed, 1)(c, 0) }
}
