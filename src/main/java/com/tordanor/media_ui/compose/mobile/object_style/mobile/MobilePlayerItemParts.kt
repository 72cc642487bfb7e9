/*
 * Supplies the overlays one items page draws over its video. A tap detector hands each tap to the
 * visibility controller as Controls. A description column calls playerInfoContent with the
 * handler's current media object, an empty box marks the seek hint's place, and the extended panel
 * follows the controller's state. detectTapGestures suspends while the pointer input block runs,
 * so the tap function does not return on its own.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.PlayerLayoutParamsHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

// The parts of one page of the phone's items player, over its video.

/** A tap on the page shows its controls until they hide. */
internal suspend fun PointerInputScope.mobilePlayerItemPointerInput(
    paramsHelper: PlayerLayoutParamsHelper,
    playerStateHandler: MobilePlayerStateHandler,
    visibilityController: MobilePlayerVisibilityController,
) = detectTapGestures(onTap = { visibilityController.updateLastPressedButtonTime(VisibilityState.Controls) })

/** The item's description: what playerInfoContent shows for it. */
@Composable
internal fun MobilePlayerItemsDescription(
    playerStateHandler: MobilePlayerStateHandler,
    extendedStateController: StbPlayerExtendedStateController,
    isExitButtonVisible: Boolean,
    internalFeatureParams: InternalFeatureParams,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    isFillMaxWidth: Boolean,
) = Column { playerInfoContent(playerStateHandler.currentTordanorMediaObject) }

/** The place of the seek hint over the video; the on-screen rewind buttons do the seeking. */
@Composable
internal fun MobilePlayerComponentSeekHint() = Box {}

/** The extended panel of the item (its settings, ...) while one is open: what extendedStateContent shows. */
@Composable
internal fun MobilePlayerExternalComponentNew(
    extendedStateController: StbPlayerExtendedStateController,
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    playerStateHandler: MobilePlayerStateHandler,
    isFillMaxWidth: Boolean,
    internalFeatureParams: InternalFeatureParams,
) {
    // Disable draws nothing; any other state shows the content, and a change of state recomposes
    // this block.
    if (extendedStateController.extendedState.collectAsState().value != PlayerExtendedState.Disable) {
        // The content gets the handler's current object, so the panel is for the item this page
        // plays at that moment.
        extendedStateContent(playerStateHandler.currentTordanorMediaObject)
    }
}
