package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.rememberEpgChannels
import com.tordanor.media_ui.players.MediaEngine
import kotlinx.coroutines.flow.asStateFlow

/**
 * The TV box's EPG: each channel with its programmes, then the preview of the channel OK picked
 * last (its OK plays it).
 */
@Composable
fun StbEpgScreen(model: StbEpgViewModel) {
    val clickedEpgItem = remember { mutableStateOf(EpgGlobalState()) }
    when (val state = model.epg.uiState.value) {
        is EpgMainUiState.Content -> state.source?.let { source ->
            val (items, programs) = rememberEpgChannels(model.epg, source)
            val mediaController = LocalMediaController.current
            Column {
                items.value.filterIsInstance<EpgItem>().forEach { item ->
                    Row {
                        StbTextBody1Regular(item.name.orEmpty(), 0xFFFFFFFF, modifier = Modifier.dpadFocusable(onClick = {
                            clickedEpgItem.value = EpgGlobalState(item.copy(programs = programs.value[item.id]))
                        }))
                        programs.value[item.id].orEmpty().forEach { StbTextBody1Regular(it.title.orEmpty(), 0xFFB3B3B3) }
                    }
                }
                if (clickedEpgItem.value.lastSelectedEpgItem != null) {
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
