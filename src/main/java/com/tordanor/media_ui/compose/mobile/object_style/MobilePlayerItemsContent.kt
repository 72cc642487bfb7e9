/*
 * Builds the content lambda for an animated screen-state switch. When the state is Content it
 * shows a pager of player items, choosing the tablet or the phone pager, and for any other state
 * it shows a circular progress indicator. The returned lambda takes AnimatedContentScope as its
 * receiver and a BaseScreenUiState as its argument, which fits an AnimatedContent content slot.
 * Both pagers receive identical arguments, including the shared ExoPlayerPool, so the choice of
 * layout changes only which pager is composed.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.tablet.TabletPlayerItemsPager

/**
 * The body emits no UI itself; each call returns a new lambda that captures the argument values of
 * that call, and the UI appears only when the caller invokes the lambda with a state.
 */
@Composable
fun MobilePlayerItemsContent(
    isTablet: Boolean,
    modifier: Modifier,
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    extendedStateController: StbPlayerExtendedStateController,
    onMediaAction: (MediaAction) -> Unit,
    playerUXParameters: PlayerUXParameters,
    playerParams: PlayerDataParams,
    playerPool: ExoPlayerPool,
): @Composable AnimatedContentScope.(state: BaseScreenUiState) -> Unit =
    { state ->
        if (state == BaseScreenUiState.Content) {
            // isTablet is captured when the lambda is built, so a change in device class takes
            // effect only after this function is called again.
            if (isTablet) {
                TabletPlayerItemsPager(
                    modifier = modifier,
                    extendedStateContent = extendedStateContent,
                    playerInfoContent = playerInfoContent,
                    extendedStateController = extendedStateController,
                    onMediaAction = onMediaAction,
                    playerUXParameters = playerUXParameters,
                    playerParams = playerParams,
                    playerPool = playerPool
                )
            } else {
                MobilePlayerItemsPager(
                    modifier = modifier,
                    extendedStateContent = extendedStateContent,
                    playerInfoContent = playerInfoContent,
                    extendedStateController = extendedStateController,
                    onMediaAction = onMediaAction,
                    playerUXParameters = playerUXParameters,
                    playerParams = playerParams,
                    playerPool = playerPool
                )
            }
        } else {
            // Every state other than Content shows only the spinner, so neither pager and no
            // player is composed until Content arrives.
            MobileCircularProgress()
        }
    }
