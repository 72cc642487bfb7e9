/*
 * Draws the STB player's side panel, the playlist slot and the live buttons.
 * StbPlayerExternalComponent follows the extended-state controller's flow: Settings draws the
 * track lists and takes Back to return to Disable, and any other state goes to the caller's
 * content. The live buttons' Settings button is what moves the controller into Settings. Each
 * public function opens a restart group at its start and closes it at its end.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onKeyEvent
import com.playgo.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.settings.SettingsClickedItem

// Parts of the TV box player. Compiled restart blocks pass their composer and changed flags, which a
// plain call leaves out.

/**
 * The panel beside the video for the controller's state: none, the settings (the stream's tracks;
 * Back closes them), or for another state the caller's [extendedStateContent] of the state and the handler.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbPlayerExternalComponent(
    extendedStateController: StbPlayerExtendedStateController,
    extendedStateContent: Function4<*, *, *, *, *>,
    playerStateHandler: StbPlayerStateHandler,
    composer: Composer? = null,
    changed: Int = 0,
) {
    currentComposer.startRestartGroup(-11)
    // collectAsState recomposes this when the controller emits, so a state change swaps the panel.
    when (val state = extendedStateController.extendedState.collectAsState().value) {
        PlayerExtendedState.Disable -> Unit
        PlayerExtendedState.Settings -> {
            // BackHandler is active only while this branch is composed; setting Disable removes
            // the panel and the handler with it.
            BackHandler { extendedStateController.updateExtendedState(PlayerExtendedState.Disable) }
            StbPlayerTracks(playerStateHandler)
        }
        else -> (extendedStateContent as (Any?, Any?, Composer?, Int) -> Unit)(state, playerStateHandler, currentComposer, 0)
    }
    // When endRestartGroup gives a scope, its recomposition calls StbPlayerExternalComponentLambda
    // built from this call's arguments; a null result skips the registration.
    currentComposer.endRestartGroup()?.updateScope { c, _ ->
        StbPlayerExternalComponentLambda(extendedStateController, extendedStateContent, playerStateHandler, changed, 0)(c, 0)
    }
}

/** The stream's audio tracks, then Off and its subtitles, by language; OK on one selects it. */
@Composable
private fun StbPlayerTracks(handler: StbPlayerStateHandler) {
    val model = handler.playerState.value
    val localizator = LocalAppLocalizator.current
    // Every row's key events go to this remembered handler, and its result is taken as whether the
    // key was consumed.
    val onUp = remember(handler) { StbPlayerExternalSubClickLambda(handler, 2) }
    // One row: a focusable name whose OK passes its track, or null for Off, to the given pick
    // handler.
    val row = @Composable { name: String, pick: StbPlayerExternalSubClickLambda, track: Track? ->
        StbTextBody1Regular(
            name, getAppColors(currentComposer).textAndIcons.primary,
            modifier = Modifier.onKeyEvent { onUp(it) as Boolean }.dpadFocusable(onClick = { pick(SettingsClickedItem(track)) }),
        )
    }
    // Remembered per handler, so recompositions reuse the same click handlers; audio rows use this
    // one, and subtitle rows, Off included, use the next.
    val audio = remember(handler) { StbPlayerExternalSubClickLambda(handler, 1) }
    val subtitles = remember(handler) { StbPlayerExternalSubClickLambda(handler, 0) }
    StbTextBody1Regular(localizator.translateStringRes(R.string.player_settings_audio), getAppColors(currentComposer).textAndIcons.primary)
    // Only Track entries of the list are shown; a track with no language shows its uniqueIndex,
    // and one with neither shows an empty name.
    for (track in model.audioList?.list.orEmpty().filterIsInstance<Track>()) row(track.language ?: track.uniqueIndex.orEmpty(), audio, track)
    StbTextBody1Regular(localizator.translateStringRes(R.string.player_settings_subtitles), getAppColors(currentComposer).textAndIcons.primary)
    // Off is always offered as the first subtitle row, and its click carries a null track.
    row(localizator.translateStringRes(R.string.player_settings_off), subtitles, null)
    for (track in model.subList?.list.orEmpty().filterIsInstance<Track>()) row(track.language ?: track.uniqueIndex.orEmpty(), subtitles, track)
}

/** The playlist under the controls: the caller's [content] of the playing item. */
@Suppress("UNCHECKED_CAST")
@Composable
fun StbPlayerControlsBottomPlaylist(
    modifier: Modifier,
    content: Function3<*, *, *, *>,
    playerStateHandler: StbPlayerStateHandler,
    composer: Composer? = null,
    changed: Int = 0,
) {
    currentComposer.startRestartGroup(-12)
    // The content gets the handler's current media object, this composer and no changed flags.
    Box(modifier) { (content as (Any?, Composer?, Int) -> Unit)(playerStateHandler.currentTordanorMediaObject, currentComposer, 0) }
    currentComposer.endRestartGroup()?.updateScope { c, _ -> StbPlayerExternalComponentLambda(modifier, content, playerStateHandler, changed, 2)(c, 0) }
}

/** A live item's buttons: play or pause, and the settings. */
@Composable
fun StbPlayerControlsButtonsLive(
    modifier: Modifier,
    playerStateHandler: StbPlayerStateHandler,
    extendedStateController: StbPlayerExtendedStateController,
    composer: Composer? = null,
    changed: Int = 0,
) {
    currentComposer.startRestartGroup(-13)
    // The label and the click both use this one read, so Play shows while paused and pressing it
    // sends Play.
    val isPlaying = playerStateHandler.seekStateController.videoState.value.isPlaying
    Row(modifier) {
        Button(onClick = { playerStateHandler.doMediaAction(if (isPlaying) MediaAction.Pause else MediaAction.Play) }) {
            Text(if (isPlaying) "Pause" else "Play")
        }
        // Moves the controller into Settings, which StbPlayerExternalComponent answers with the
        // track panel.
        Button(onClick = { extendedStateController.updateExtendedState(PlayerExtendedState.Settings) }) { Text("Settings") }
    }
    currentComposer.endRestartGroup()?.updateScope { c, _ -> StbPlayerExternalComponentLambda(modifier, playerStateHandler, extendedStateController, changed)(c, 0) }
}
