/*
 * Shows the items of PlayerDataParams one under another. Each page has its own ExoPlayerMedia3
 * from the pool and its own MobilePlayerStateHandler on the app's media engine. Only the page
 * whose index equals startIndex is selected. A new startIndex reaches each page as a changed
 * isSelected and runs applyMobilePlayerItemSelection for it. All pages share the extended-state
 * controller and the two content lambdas. The pool is released when the pages leave composition.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.MobilePreviewVideoBoxDisposable
import com.tordanor.media_ui.compose.mobile.PlayerLayoutParamsHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.object_style.mobile.MobilePlayerItemContent
import com.tordanor.media_ui.compose.mobile.object_style.mobile.applyMobilePlayerItemSelection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The phone's items pager: the items one under the other, the selected one playing. */
@Composable
fun MobilePlayerItemsPager(
    modifier: Modifier,
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    extendedStateController: StbPlayerExtendedStateController,
    onMediaAction: (MediaAction) -> Unit,
    playerUXParameters: PlayerUXParameters,
    playerParams: PlayerDataParams,
    playerPool: ExoPlayerPool,
) = Column(modifier) {
    PlayerItemsPages(extendedStateContent, playerInfoContent, extendedStateController, onMediaAction, playerUXParameters, playerParams, playerPool)
}

/**
 * The pages, each item with its own player from the pool; the selected page is the params' start
 * (the caller selects another with new params). A page's selection starts its item, leaving it stops it and goes back
 * to its start.
 */
@Composable
internal fun PlayerItemsPages(
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    extendedStateController: StbPlayerExtendedStateController,
    onMediaAction: (MediaAction) -> Unit,
    playerUXParameters: PlayerUXParameters,
    playerParams: PlayerDataParams,
    playerPool: ExoPlayerPool,
) {
    // Requires the application to be AppTordanor and its applicationComponent to be a
    // MediaEngineProvider; either cast throws otherwise.
    val provider = (LocalContext.current.applicationContext as AppTordanor).applicationComponent as MediaEngineProvider
    // Keyed on the pool: a new pool instance releases the old one first, and leaving composition
    // releases all its players.
    DisposableEffect(playerPool) { onDispose { playerPool.release() } }
    // key(page) ties each page's remembered state to its index. Handlers are remembered without a
    // key, so an index keeps the handler built for the object it first showed.
    playerParams.mediaObjects.forEachIndexed { page, mediaObject ->
        key(page) {
            // Exactly one page is selected when startIndex is inside the list; an index outside it
            // selects none.
            PlayerItemsPage(
                page == playerParams.startIndex, mediaObject, provider, playerPool, page, onMediaAction,
                extendedStateContent, playerInfoContent, extendedStateController, playerUXParameters, playerParams,
            )
        }
    }
}

/**
 * One page: builds its handler once on the pool's player for this index and ties the handler's
 * disposal to the page. It reruns the selection logic whenever isSelected changes and draws the
 * page content.
 */
@Composable
private fun PlayerItemsPage(
    isSelected: Boolean,
    mediaObject: TordanorMediaObject,
    provider: MediaEngineProvider,
    playerPool: ExoPlayerPool,
    page: Int,
    onMediaAction: (MediaAction) -> Unit,
    extendedStateContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    playerInfoContent: @Composable (tordanorMediaObject: TordanorMediaObject) -> Unit,
    extendedStateController: StbPlayerExtendedStateController,
    playerUXParameters: PlayerUXParameters,
    playerParams: PlayerDataParams,
) {
    val scope = rememberCoroutineScope()
    val player = playerPool.get(page)
    // Built once with this page's player and the media object of the first composition. Its Main
    // scope on a SupervisorJob is separate from the page's own scope.
    val handler = remember {
        MobilePlayerStateHandler(CoroutineScope(SupervisorJob() + Dispatchers.Main), player, null, onMediaAction, provider.provideMediaEngine(), mediaObject)
    }
    DisposableEffect(handler) { MobilePreviewVideoBoxDisposable(handler, 0) }
    val visibilityController = remember { MobilePlayerVisibilityController(scope) }
    val isShowExternal: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Runs on the first composition of every page, selected or not, and again on each change,
    // cancelling the previous run.
    LaunchedEffect(isSelected) {
        applyMobilePlayerItemSelection(isSelected, provider, mediaObject, handler, player, extendedStateController, visibilityController, isShowExternal)
    }
    // MobilePlayerItemContent returns a composable function, invoked at once, here with a fresh
    // PlayerLayoutParamsHelper, a zero DpSize and 0f for both float arguments.
    MobilePlayerItemContent(
        PlayerLayoutParamsHelper(), handler, visibilityController, DpSize(0.dp, 0.dp), playerUXParameters, extendedStateController,
        playerParams.internalFeatureParams, playerInfoContent, extendedStateContent, mediaObject, 0f, 0f, isShowExternal,
    )()
}
