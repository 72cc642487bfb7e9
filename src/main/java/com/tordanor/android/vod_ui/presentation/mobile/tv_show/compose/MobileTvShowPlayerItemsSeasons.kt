/*
 * Draws a TV show's seasons as a row of selectable names under its player. The loaded pages of the
 * source are filtered down to BaseNameEntity items. Each tap reports the tapped season to the
 * caller, and the caller decides which season becomes selected.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.tv_ui.presentation.stb.compose.rememberPages

/** The seasons under a TV show's player, the selected one marked; a tap picks one. */
@Composable
fun MobileTvShowPlayerItemsSeasons(selectedSeason: TvShowSeason, source: PagingSource, onSeasonClick: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    Row {
        // A season counts as selected when its id equals selectedSeason's id. Example: a reloaded
        // copy of season id 3 still shows as selected. onSeasonClick receives the entity itself,
        // not its id.
        rememberPages(source).filterIsInstance<BaseNameEntity>().forEach { season ->
            TextBodyB1Size16(
                season.name.orEmpty(), color = appColors.textAndIcons.primary,
                modifier = Modifier.selectable(selected = season.id == selectedSeason.id, onClick = { onSeasonClick(season) })
            )
        }
    }
