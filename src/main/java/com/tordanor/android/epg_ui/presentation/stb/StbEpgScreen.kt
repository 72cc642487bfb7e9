/*
 * Builds the TV box's EPG from the view model's EPG state. rememberEpgChannels supplies the
 * channels and programmes, which are merged into copies of each EpgItem. These feed the grid as a
 * fresh in-memory ListPagingSource. OK on a grid row stores that item in clickedEpgItem, which
 * brings up the preview below the grid.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.ListPagingSource
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.rememberEpgChannels
import com.tordanor.media_ui.players.MediaEngine
import kotlinx.coroutines.flow.asStateFlow

/**
 * The TV box's EPG: the grid of its channels with their programmes, then the preview of the channel OK picked
 * last (its OK plays it).
 */
@Composable
fun StbEpgScreen(model: StbEpgViewModel) {
    // Kept in this composition rather than in the view model, so the picked channel is lost when
    // the screen leaves composition.
    val clickedEpgItem = remember { mutableStateOf(EpgGlobalState()) }
    when (val state = model.epg.uiState.value) {
        is EpgMainUiState.Content -> state.source?.let { source ->
            val (items, programs) = rememberEpgChannels(model.epg, source)
            val mediaController = LocalMediaController.current
            // The grid's source: the channels, each with its programmes.
            val rows = items.value.map { (it as? EpgItem)?.copy(programs = programs.value[it.id]) ?: it }
            // Rebuilt whenever rows changes, which resets the grid's remembered items and restarts
            // its page loading. The page size is the whole list, at least 1, so the grid's page
            // count never divides by zero: 0 rows give (0 + 0) / 1 = 0 pages.
            val gridSource = remember(rows) { ListPagingSource(source.identityKey, source.dataType, rows, rows.size.coerceAtLeast(1)) }
            Column {
                StbEpgGridComponent(
                    Modifier, state.selectedChannel?.id, gridSource, model.epg._playerItemState::asStateFlow,
                    remember { FocusRequester() }, remember { FocusRequester() }, remember { FocusRequester() },
                    model.epg.tvUseCase::onAction, model.epg.useCase::onAction,
                    { item: EpgItem -> clickedEpgItem.value = EpgGlobalState(item) } as kotlin.jvm.functions.Function1<*, *>, state.type
                )
                // The preview appears only after OK has picked a row.
                if (clickedEpgItem.value.lastSelectedEpgItem != null) {
                    // isLocked is true only when the player item state says locked by default; a
                    // missing state counts as unlocked. LocalMediaController must be a MediaEngine
                    // here.
                    StbEpgChannelPreview(
                        clickedEpgItem,
                        model.epg.playerItemState.value?.isLockedByDefault() == true,
                        model.epg.useCase::onAction, model.epg.tvUseCase::onAction, model.epg._playerItemState::asStateFlow,
                        (mediaController as MediaEngine).player
                    )
                }
            }
        }
        EpgMainUiState.Empty -> StbNoContentDefault()
        else -> StbLoadingPlayerScreen()
    }
}
