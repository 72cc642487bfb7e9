/*
 * Shows the set-top box player for one item. It turns the item into a StreamMediaObject and shows
 * the PIN screen while the item is locked. Then it builds a StbPlayerStateHandler on the shared
 * media engine and composes the controls, an error message and the external component. The handler
 * is remembered per media object, so a new item gets a new handler, the old one is released, and
 * playback and focus start again.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.playgo.android.R
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamMediaObject
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda2
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerExternalComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The TV box's player of a channel or movie, played at once: the full controls (body 1 of
 * [MobileMainAppScreenLambda2]), which take the focus and the remote's keys, its error layer, and, once
 * the controls' settings open, the stream's audio and subtitle tracks. [onMediaAction] is told of
 * each media action; channel up and down come to it as Next and Prev. A locked item asks for the
 * PIN first.
 */
@Composable
fun StbPlayerScreen(item: Any?, onMediaAction: (MediaAction) -> Unit) {
    // When StreamMediaObject.of gives null, the screen returns and draws nothing.
    val mediaObject = remember(item) { StreamMediaObject.of(item) } ?: return
    // A locked item plays once its PIN is typed.
    val isUnlocked = remember(mediaObject) { mutableStateOf(!mediaObject.provideItemAccessProperties().value.isLocked) }
    // isUnlocked is worked out once per media object, so a later change in access properties does
    // not lock the screen again; a locked item must be a BaseNameEntity for its id to be read.
    if (!isUnlocked.value) return StbPlayerLockedScreen((item as BaseNameEntity).id) { isUnlocked.value = it }
    // The cast fails unless the provided controller is a MediaEngineImpl; both its player and the
    // engine itself go into the handler.
    val engine = LocalMediaController.current as MediaEngineImpl
    // These are remembered without keys, so they outlive an item change while the handler does
    // not.
    val mainFocusRequester = remember { FocusRequester() }
    val settingsFocus = remember { FocusRequester() }
    val extendedStateController = remember { StbPlayerExtendedStateController() }
    // Each handler gets its own main-thread scope with a SupervisorJob, so one failing child does
    // not cancel the others.
    val handler = remember(mediaObject) {
        StbPlayerStateHandler(
            CoroutineScope(SupervisorJob() + Dispatchers.Main), engine.player, null, onMediaAction, engine, mediaObject, ControlsHelper(), false,
        )
    }
    // The item left (or another came): its session ends before the next one plays.
    DisposableEffect(handler) { onDispose { handler.release() } }
    // Keyed on handler, so a new item sends Play and asks for focus again.
    LaunchedEffect(handler) {
        handler.doMediaAction(MediaAction.Play)
        mainFocusRequester.requestFocus()
    }
    Column {
        MobileMainAppScreenLambda2(
            handler, mainFocusRequester, StbControlsState(), extendedStateController, settingsFocus, {}, { _, _, _ -> }, { _, _, _ -> }, null,
        ).invoke(currentComposer, 0)
        // The error layer comes after the controls, which keep the focus when it shows.
        (handler.errorState.value as? ErrorState.PlayerError)?.let { error ->
            StbTextBody1Regular(LocalAppLocalizator.current.translateStringRes(R.string.player_error), getAppColors(currentComposer).textAndIcons.primary)
            // The hint line shows only when the error carries one.
            error.errorHint?.let { StbTextBody1Regular(it, getAppColors(currentComposer).textAndIcons.primary) }
        }
        // It gets the same extendedStateController as the controls, so both work on one extended
        // state; its composable slot is left empty.
        StbPlayerExternalComponent(extendedStateController, { _: Any?, _: Any?, _: Composer?, _: Int -> }, handler)
    }
}
