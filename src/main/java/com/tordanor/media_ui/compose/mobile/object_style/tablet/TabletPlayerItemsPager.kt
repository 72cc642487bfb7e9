/*
 * Lays the player item pages out in a horizontal Row under the caller's modifier, and hands every
 * other argument to PlayerItemsPages unchanged and in the same order. The content slots, the
 * extended-state controller, the action callback, the UX and data parameters and the shared
 * ExoPlayer pool all pass straight through, so the Row is the only thing added here.
 */
package com.tordanor.media_ui.compose.mobile.object_style.tablet

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.compose.mobile.object_style.PlayerItemsPages

/** The tablet's items pager: the items side by side, the selected one playing. */
@Composable
fun TabletPlayerItemsPager(
    modifier: Modifier,
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    extendedStateController: StbPlayerExtendedStateController,
    onMediaAction: (MediaAction) -> Unit,
    playerUXParameters: PlayerUXParameters,
    playerParams: PlayerDataParams,
    playerPool: ExoPlayerPool,
) = Row(modifier) {
    // The modifier is used up on the Row and PlayerItemsPages gets none, so size and padding
    // limits reach the pages only through the Row.
    PlayerItemsPages(extendedStateContent, playerInfoContent, extendedStateController, onMediaAction, playerUXParameters, playerParams, playerPool)
}
