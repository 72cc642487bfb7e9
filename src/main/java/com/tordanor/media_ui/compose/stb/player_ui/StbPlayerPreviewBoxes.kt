/*
 * Plays preview items in a box. A remembered StbPlayerStateHandler drives the given player from
 * the item function, an error flag goes to the caller, and a localized error text may show. The
 * handler lives as long as the function stays the same and is released when it changes or when the
 * box leaves.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The TV box's preview of an item: [player] plays each item that [mediaObjectStateFunc]'s flow
 * gives, at once; [isErrorLambda] is told whether the player failed, and the error's text shows
 * unless [isIgnoreOverlays]. The session ends when the box leaves.
 */
@Composable
fun StbPlayerPreviewBox(
    player: ExoPlayerMedia3,
    mediaObjectStateFunc: KFunction<*>,
    modifier: Modifier,
    isErrorLambda: ((Boolean) -> Unit)?,
    isIgnoreOverlays: Boolean,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) {
    // The composition local must hold a MediaEngineImpl here, or the cast throws.
    val engine = LocalMediaController.current as MediaEngineImpl
    // A new handler, with a fresh main-thread scope, is made only when mediaObjectStateFunc
    // changes.
    val handler = remember(mediaObjectStateFunc) {
        @Suppress("UNCHECKED_CAST")
        StbPlayerStateHandler(
            CoroutineScope(SupervisorJob() + Dispatchers.Main), player, mediaObjectStateFunc as KFunction<Unit>, {}, engine, null, null, false,
        )
    }
    // onDispose runs when the handler changes or the box leaves composition, releasing the old
    // handler.
    DisposableEffect(handler) { onDispose { handler.release() } }
    // Only a PlayerError counts; other error states leave the flag false.
    val isError = handler.errorState.value is ErrorState.PlayerError
    // Runs once on entry, with false when all is well, and again on every change, so the caller
    // always holds the latest flag.
    LaunchedEffect(isError) { isErrorLambda?.invoke(isError) }
    Box(modifier) {
        // isIgnoreOverlays hides only the text; the caller is still told.
        if (isError && !isIgnoreOverlays) StbTextBody1Regular(LocalAppLocalizator.current.translateStringRes(R.string.player_error), getAppColors(currentComposer).textAndIcons.primary)
    }
}

/** The small preview (of a card): the same box, in the place the caller's [modifier] gives it. */
@Composable
fun StbSmallPlayerPreviewBox(
    player: ExoPlayerMedia3,
    mediaObjectStateFunc: KFunction<*>,
    modifier: Modifier,
    isErrorLambda: ((Boolean) -> Unit)?,
    isIgnoreOverlays: Boolean,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) = StbPlayerPreviewBox(player, mediaObjectStateFunc, modifier, isErrorLambda, isIgnoreOverlays)
