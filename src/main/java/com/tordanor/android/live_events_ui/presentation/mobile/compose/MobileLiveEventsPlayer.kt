/*
 * Shows the selected live event on a phone and plays it once its start time is reached. Each new
 * uiState goes to a PlayerStateUpdater along with the plural hour and minute labels and two
 * holders: one for the state and one for the media item. The title and start text are read from
 * the media-item holder, and the selection from the state holder. Prev and Next go through a
 * MediaActionHandler built on that state.
 */
package com.tordanor.android.live_events_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.playgo.android.R
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamMediaObject
import com.tordanor.android.base_ui.compose.common.EventTimer
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.MediaActionHandler
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.PlayerStateUpdater
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.MobilePlayerVideoBox
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerBaseOnScreenButton
import kotlin.reflect.KFunction
import kotlinx.coroutines.delay

/**
 * The phone's live-event player: the selected event's title, buttons to the previous and next
 * events, and the event playing once it has begun, else its countdown. Back leaves the player.
 */
@Composable
fun MobileLiveEventsPlayer(onAction: KFunction<*>, uiState: MobileLiveEventsPlayerUiState.Content, onEvent: KFunction<*>, composer: Composer? = null, changed: Int = 0) {
    // The function reference is cast to a plain function type, so calling it works only when the
    // referenced function takes a single LiveEventsAction.
    @Suppress("UNCHECKED_CAST")
    val onActionFunc = onAction as (LiveEventsAction) -> Unit
    val context = LocalContext.current
    // Remembered without a key, so a new uiState does not reset it; later states reach it only
    // through the updater, which is given this holder.
    val uiStateResult = remember { mutableStateOf(uiState) }
    val playerMediaItemModel = remember { mutableStateOf(MediaItemModel(null, null, null)) }
    // Restarts whenever a different uiState arrives, cancelling the previous run.
    LaunchedEffect(uiState) {
        // Both labels are the plural forms taken for a count of two.
        val hours = context.resources.getQuantityString(R.plurals.hour, 2)
        val minutes = context.resources.getQuantityString(R.plurals.minute, 2)
        PlayerStateUpdater(uiState, context, hours, minutes, uiStateResult, playerMediaItemModel).update()
    }
    // Rebuilt whenever the held state changes, so the handler always holds the current state.
    val mediaActionHandler = remember(uiStateResult.value) { MediaActionHandler(uiStateResult.value, onActionFunc) }
    BackHandler { onActionFunc(LiveEventsAction.OnBackAction(true)) }
    val item = uiStateResult.value.selectedItem
    val mediaItem = playerMediaItemModel.value
    Column {
        TextBodyB1Size16(mediaItem.title.orEmpty(), color = appColors.textAndIcons.primary)
        Row {
            MobilePlayerBaseOnScreenButton(onClick = { mediaActionHandler(MediaAction.Prev) }, iconRes = R.drawable.ic_redesign_rewind_back)
            MobilePlayerBaseOnScreenButton(onClick = { mediaActionHandler(MediaAction.Next) }, iconRes = R.drawable.ic_redesign_rewind_forward)
        }
        // An event without a start time, or whose start has passed, plays; the countdown shows until then.
        val startMs = item?.startTime?.times(1000)
        // Decided when startMs first appears. For example, a start of 1,000 s gives 1,000,000 ms,
        // which has long passed, so the video shows at once.
        val begun = remember(startMs) { mutableStateOf(startMs == null || startMs <= System.currentTimeMillis()) }
        LaunchedEffect(startMs) {
            if (startMs != null && !begun.value) {
                // Waits out the remaining time; a start 90,000 ms ahead waits 90 s. Leaving
                // composition or a new startMs cancels the wait.
                delay(startMs - System.currentTimeMillis())
                begun.value = true
            }
        }
        if (begun.value) {
            // Built once per item; when no stream object can be made, nothing is drawn.
            remember(item) { StreamMediaObject.of(item) }?.let { MobilePlayerVideoBox(it, Modifier.fillMaxWidth()) }
        } else if (startMs != null) {
            mediaItem.startsIn?.let { TextLabel1S14(it, color = appColors.textAndIcons.secondary) }
            EventTimer(startMs)
        }
    }
}
