/*
 * Plays one opened item on the phone. The screen keeps the item's media object in a
 * MutableStateFlow, and the video box remembers one MobilePlayerStateHandler per object it gets. A
 * catch-up pick that replaces the flow's value therefore brings a new handler, which plays at
 * once. In the box, MobilePlayerVisibilityController decides whether the controls show and
 * StbPlayerExtendedStateController whether the settings panel is open. The settings button sets
 * both, and an effect resets the first when the panel closes.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorObjectPlayingEventsResolver
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview.MobileTvPlayerPrograms
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.playgo.android.R
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.PlayerExtendedStateData
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.mobile.extended_components.MobilePlayerExternalComponentLambda
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerBaseOnScreenButton
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The phone's player for the opened item (a channel or a movie): its video box, played at once, and
 * for a channel its programme list, where a past programme with catch-up picked plays its recording
 * on demand in the box.
 */
@Composable
fun MobilePlayerScreen(item: Any?) {
    // When StreamMediaObject.of gives null, the screen returns before emitting anything.
    // remember(item) repeats the conversion only for a different item.
    val mediaObject = remember(item) { StreamMediaObject.of(item) } ?: return
    // The flow starts at the item's own object and is rebuilt with it, so a catch-up pick is
    // dropped when another item opens.
    val itemFlow = remember(mediaObject) { MutableStateFlow<TordanorMediaObject?>(mediaObject) }
    Column {
        MobilePlayerVideoBox(itemFlow.collectAsState().value ?: mediaObject, Modifier.fillMaxWidth())
        // A channel's programme list under its video.
        if (item is ChannelItem) MobileTvPlayerPrograms(item, itemFlow::asStateFlow) { program ->
            program.streamUrl?.let { itemFlow.value = StreamMediaObject(it, StreamType.Vod, TordanorObjectPlayingEventsResolver(program.id, program.title.orEmpty(), MediaStatisticsType.CATCHUP)) }
        }
    }
}

/**
 * The video box of one item: the video with its error layer, progress and rewind buttons; a tap
 * shows the controls (pause/play, settings) until they hide; the settings show the stream's tracks.
 * The player session ends when the box leaves.
 */
@Composable
fun MobilePlayerVideoBox(mediaObject: TordanorMediaObject, modifier: Modifier = Modifier) {
    // Requires the provided media controller to be a MediaEngineImpl: the cast throws otherwise,
    // and the handler needs its player.
    val engine = LocalMediaController.current as MediaEngineImpl
    // One handler per media object, all on the engine's single player. Its own Main scope runs on
    // a SupervisorJob and is not tied to composition.
    val handler = remember(mediaObject) {
        MobilePlayerStateHandler(CoroutineScope(SupervisorJob() + Dispatchers.Main), engine.player, null, { _: MediaAction -> }, engine, mediaObject)
    }
    // Keyed on the handler, so a new object disposes the old handler's effect before the new one's
    // runs.
    DisposableEffect(handler) { MobilePreviewVideoBoxDisposable(handler, 0) }
    // Sent once per handler; recomposing the box does not send Play again.
    LaunchedEffect(handler) { handler.doMediaAction(MediaAction.Play) }
    val scope = rememberCoroutineScope()
    // No key: both controllers outlive a change of object, so an open settings panel stays open
    // over the new stream.
    val visibilityController = remember { MobilePlayerVisibilityController(scope) }
    val extendedStateController = remember { StbPlayerExtendedStateController() }
    val extendedState = extendedStateController.extendedState.collectAsState().value
    // The open settings keep the controls shown; once closed, they hide after their time again.
    LaunchedEffect(extendedState) {
        // Extended has isBlockToHide set. Moving it back to Controls after the panel closes lets
        // the controls hide again; any other visibility state is left alone.
        if (extendedState == PlayerExtendedState.Disable && visibilityController.visibilityState.value == VisibilityState.Extended) {
            visibilityController.updateState(VisibilityState.Controls)
        }
    }
    BoxWithConstraints(modifier = modifier.clickable { visibilityController.updateLastPressedButtonTime(VisibilityState.Controls) }) {
        MobilePlayerVideoComponentLambda(handler, 0)(this, currentComposer, 0)
        if (visibilityController.visibilityState.value != VisibilityState.Hide) {
            Row {
                val paused = handler.playerState.value.playerState == PlayerModel.PlayerState.STOPPED
                MobilePlayerVideoComponentLambda(handler, 1)(paused, currentComposer, 0)
                // Setting both at once opens the panel and blocks the controls from hiding. The
                // effect above undoes the second step when the panel returns to Disable.
                MobilePlayerBaseOnScreenButton(
                    onClick = {
                        extendedStateController.updateExtendedState(PlayerExtendedState.Settings)
                        visibilityController.updateState(VisibilityState.Extended)
                    },
                    iconRes = R.drawable.ic_redesign_settings,
                )
                MobilePlayerSeekBarComponent(handler, Modifier, visibilityController.visibilityState.value)
            }
        }
    }
    // Emitted beside the box, not inside it, so in MobilePlayerScreen's Column the panel lies
    // under the video and above the programme list.
    if (extendedState != PlayerExtendedState.Disable) {
        // The panel closes itself through the updateExtendedState reference, which the settings
        // panel calls with Disable. That removes this block and fires the effect above.
        MobilePlayerExternalComponentLambda(
            extendedState, handler, extendedStateController::updateExtendedState, {}, { _, _, _, _ -> }, PlayerExtendedStateData(null), 0,
        )(currentComposer, 0)
    }
}
