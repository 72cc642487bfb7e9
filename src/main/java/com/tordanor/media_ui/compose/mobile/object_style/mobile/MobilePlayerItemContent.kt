/*
 * Returns the composable body for one phone player page. A full-size box routes pointer gestures
 * to a shared gesture handler, then stacks the video, the description overlay and the seek hint,
 * and adds the extended-state panel while isShowExternal is true. All layers share the same
 * playerStateHandler, so they act on one player. The poster size comes from the pixel dimensions
 * passed in, not from measuring the box.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.DpSize
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.PlayerLayoutParamsHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.object_style.MobileItemVideoComponent

@Composable
internal fun MobilePlayerItemContent(
    paramsHelper: PlayerLayoutParamsHelper,
    playerStateHandler: MobilePlayerStateHandler,
    visibilityController: MobilePlayerVisibilityController,
    videoSize: DpSize,
    playerUXParameters: PlayerUXParameters,
    extendedStateController: StbPlayerExtendedStateController,
    internalFeatureParams: InternalFeatureParams,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    mediaObject: TordanorMediaObject,
    pxSizeHeight: Float,
    pxSizeWidth: Float,
    isShowExternal: MutableState<Boolean>,
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // pointerInput keyed on Unit starts this gesture block once and does not restart
                // it on recomposition, so it keeps the paramsHelper, handler and controller
                // captured the first time.
                mobilePlayerItemPointerInput(
                    paramsHelper,
                    playerStateHandler,
                    visibilityController
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Poster url sized to the item, computed once
        val dto = remember {
            // Height is passed before width, and toInt truncates the fractional pixel, so 812.7f
            // becomes 812.
            LogoUrlDto(
                GlideHelper.formUrlByViewSize(
                    pxSizeHeight.toInt(),
                    pxSizeWidth.toInt(),
                    mediaObject.posterUrl
                )
            )
        }

        // The two trailing true values are positional; in MobileItemVideoComponentUpdate the same
        // slots carry resizeModeFit and isNeedStopOtherVideo.
        MobileItemVideoComponent(
            playerStateHandler,
            Modifier.fillMaxSize(),
            dto,
            videoSize,
            true,
            true
        )

        MobilePlayerItemsDescription(
            playerStateHandler = playerStateHandler,
            extendedStateController = extendedStateController,
            isExitButtonVisible = false,
            internalFeatureParams = internalFeatureParams,
            playerInfoContent = playerInfoContent,
            isFillMaxWidth = true
        )

        MobilePlayerComponentSeekHint()

        // isShowExternal is read during composition, so when applyMobilePlayerItemSelection writes
        // the page's selection into it, the panel is added or removed on the next recomposition.
        if (isShowExternal.value) {
            MobilePlayerExternalComponentNew(
                extendedStateController = extendedStateController,
                extendedStateContent = extendedStateContent,
                playerStateHandler = playerStateHandler,
                isFillMaxWidth = true,
                internalFeatureParams = internalFeatureParams
            )
        }
    }
}
