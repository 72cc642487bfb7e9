/*
 * Shows a category's channels on the TV box once every page of the source has loaded. Each channel
 * is a D-pad-focusable line made of its number and name. Activating a line sends that ChannelItem
 * to onChannelClick.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction

/** A category's channels as the TV box's grid, by number and name; ENTER picks one. */
@Composable
fun StbTvMainScreenGrid(uiState: TvMainUiState.ContentGridType, onAction: KFunction<*>, onChannelClick: (Any?) -> Unit, composer: Composer? = null, changed: Int = 0) =
    Column {
        // With no channel source, the column stays empty.
        uiState.pagingSourceChannels?.let { source ->
            rememberPages(source).filterIsInstance<ChannelItem>().forEach { channel ->
                StbTextBody1Regular(
                    "${channel.channel.channelNumber} ${channel.name.orEmpty()}", getAppColors(currentComposer).textAndIcons.primary,
                    modifier = Modifier.dpadFocusable(onClick = { onChannelClick(channel) })
                )
            }
        }
    }
