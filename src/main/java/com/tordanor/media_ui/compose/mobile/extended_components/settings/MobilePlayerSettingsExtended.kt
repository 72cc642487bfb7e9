/*
 * Runs the settings panel as a small state machine. settingsState picks the common page or one
 * track list, and the chosen audio and subtitle tracks are kept here for the common page to show.
 * Tracks are read from the handler's playerState lists on every composition. A pick sends a select
 * action through the handler, records the track and returns to Common.
 */
package com.tordanor.media_ui.compose.mobile.extended_components.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerBaseOnScreenButton
import kotlin.reflect.KFunction

/**
 * The player's settings panel: the common page with the chosen audio and subtitle tracks, or the
 * stream's tracks of one kind, where a pick selects it in the player and returns to the common page.
 * The close button disables the panel through [updateExtendedState].
 */
@Composable
fun MobilePlayerSettingsExtended(
    playerStateHandler: MobilePlayerStateHandler,
    updateExtendedState: KFunction<*>,
    updateInternalPopup: (Any?) -> Unit,
    composer: Composer? = null,
    changed: Int = 0,
) {
    // No key: the page survives recomposition but starts at Common whenever the panel enters
    // composition again.
    val settingsState = remember { mutableStateOf<PlayerSettingsState>(PlayerSettingsState.Common) }
    val model = playerStateHandler.playerState.value
    // Items of other types are dropped, and a null list gives none, which leaves that kind's row
    // off the common page.
    val audio = model.audioList?.list.orEmpty().filterIsInstance<Track>()
    val subs = model.subList?.list.orEmpty().filterIsInstance<Track>()
    // The page opens on the tracks the player plays.
    val selectedAudio = remember { mutableStateOf(audio.firstOrNull { it.language == playerStateHandler.player.selectedAudio }) }
    // Both selections are matched by language only on the first composition. Tracks that arrive
    // later, or a language no track has, leave null, which shows as Off for subtitles.
    val selectedSub = remember { mutableStateOf(subs.firstOrNull { it.language == playerStateHandler.player.selectedSubtitle }) }
    val prevState = settingsState.value
    Column {
        // The KFunction is cast to a one-argument function taking PlayerExtendedState; a reference
        // of another arity fails that cast when close is tapped.
        @Suppress("UNCHECKED_CAST")
        MobilePlayerBaseOnScreenButton(
            onClick = { (updateExtendedState as (PlayerExtendedState) -> Unit)(PlayerExtendedState.Disable) },
            iconRes = R.drawable.ic_redesign_close,
        )
        when (prevState) {
            // The callback casts what it gets to PlayerSettingsState to switch the page; the
            // isEmpty flags decide which rows the common page draws.
            PlayerSettingsState.Common -> MobilePlayerSettingCommonStateLambda(
                subs.isEmpty(), audio.isEmpty(), { settingsState.value = it as PlayerSettingsState }, prevState,
                selectedSub.value, selectedAudio.value, model.videoList?.list.isNullOrEmpty(), null, 0,
            )(currentComposer, 0)
            // Audio has no Off row, so onPick gets a track here, never null.
            PlayerSettingsState.Audio -> MobileTrackList(audio, selectedAudio.value, withOff = false) { track ->
                playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(track))
                // Stored here as well as sent, because the selection is not read from the player
                // again after the first composition.
                selectedAudio.value = track
                settingsState.value = PlayerSettingsState.Common
            }
            // Picking Off sends SelectSubtitleTrack(null) and stores null, which the common page
            // then shows as Off.
            PlayerSettingsState.Sub -> MobileTrackList(subs, selectedSub.value, withOff = true) { track ->
                playerStateHandler.doMediaAction(MediaAction.SelectSubtitleTrack(track))
                selectedSub.value = track
                settingsState.value = PlayerSettingsState.Common
            }
        }
    }
}

/**
 * The common settings page: a row for the audio and one for the subtitles, each with the track
 * chosen, opening that kind's list; a kind the stream lacks has no row.
 */
@Composable
fun MobilePlayerSettingCommonState(
    isSubEmpty: Boolean,
    isAudioEmpty: Boolean,
    updateSettingsState: (Any?) -> Unit,
    prevState: PlayerSettingsState,
    selectedSub: Track?,
    selectedAudio: Track?,
    isVideoEmpty: Boolean,
    selectedVideo: Track?,
    composer: Composer? = null,
    changed: Int = 0,
) {
    val localizator = LocalAppLocalizator.current
    val off = localizator.translateStringRes(R.string.player_settings_off)
    Column {
        if (!isAudioEmpty) {
            Column(modifier = Modifier.clickable { updateSettingsState(PlayerSettingsState.Audio) }) {
                TextBodyB1Size16(localizator.translateStringRes(R.string.player_settings_audio))
                // An unmatched audio track shows as empty text rather than Off, since audio cannot
                // be turned off here.
                TextLabel1S14(selectedAudio?.language ?: "")
            }
        }
        if (!isSubEmpty) {
            Column(modifier = Modifier.clickable { updateSettingsState(PlayerSettingsState.Sub) }) {
                TextBodyB1Size16(localizator.translateStringRes(R.string.player_settings_subtitles))
                TextLabel1S14(selectedSub?.language ?: off)
            }
        }
    }
}

/** The tracks of one kind by language, the chosen one marked; subtitles start with Off. */
@Composable
fun MobileTrackList(tracks: List<Track>, selected: Track?, withOff: Boolean, onPick: (Track?) -> Unit) {
    Column {
        // Off is marked when selected is null, so on a subtitle list with no matched track the Off
        // row is the marked one.
        if (withOff) TrackRow(LocalAppLocalizator.current.translateStringRes(R.string.player_settings_off), selected == null) { onPick(null) }
        // Labels fall back from language to uniqueIndex to empty text; the row equal to selected
        // is marked.
        for (track in tracks) TrackRow(track.language ?: track.uniqueIndex.orEmpty(), track == selected) { onPick(track) }
    }
}

/** The items of dto as a list, each by its language when a track, else its text; a tap goes to onClick. */
@Composable
fun MobileTrackList(dto: ListDto, onClick: (Any?) -> Unit, modifier: Modifier, composer: Composer? = null, changed: Int = 0) {
    Column(modifier) {
        // Non-Track items are labelled by toString, no row is marked, and onClick gets the raw
        // item.
        for (item in dto.list) TrackRow((item as? Track)?.let { it.language ?: it.uniqueIndex.orEmpty() } ?: item.toString(), false) { onClick(item) }
    }
}

/**
 * selectable gives the row its selected state for accessibility and makes the whole text the click
 * target.
 */
@Composable
private fun TrackRow(name: String, isSelected: Boolean, onClick: () -> Unit) {
    TextBodyB1Size16(name, modifier = Modifier.selectable(selected = isSelected, onClick = onClick))
}
