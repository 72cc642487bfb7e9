/*
 * The row of channels shown under the phone player. The channels come from every page of the
 * source, loaded by rememberPages. The channel whose id equals selectedChannelId is marked as
 * selected, and a tap sends that ChannelItem to onChannelClick.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.tv_ui.presentation.stb.compose.rememberPages

/** The channels in a row under the phone player, the one playing marked; a tap picks one. */
@Composable
fun MobileTvPlayerPreviewChannelsRow(selectedChannelId: Int?, source: PagingSource, onChannelClick: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    Row {
        // Nothing shows until all pages have loaded, and items that are not ChannelItem are
        // dropped. A null selectedChannelId marks no channel.
        rememberPages(source).filterIsInstance<ChannelItem>().forEach { channel ->
            TextBodyB1Size16(
                channel.name.orEmpty(), color = appColors.textAndIcons.primary,
                modifier = Modifier.selectable(selected = channel.id == selectedChannelId, onClick = { onChannelClick(channel) })
            )
        }
    }
