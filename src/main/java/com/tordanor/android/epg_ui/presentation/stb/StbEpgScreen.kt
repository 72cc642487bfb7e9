package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.base_ui.compose.stb.StbNoContentDefault
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.rememberEpgChannels

/** The TV box's EPG: each channel, which OK picks, with its programmes. */
@Composable
fun StbEpgScreen(model: StbEpgViewModel) {
    when (val state = model.epg.uiState.value) {
        is EpgMainUiState.Content -> state.source?.let { source ->
            val (items, programs) = rememberEpgChannels(model.epg, source)
            val mediaController = LocalMediaController.current
            Column {
                items.value.filterIsInstance<EpgItem>().forEach { item ->
                    Row {
                        StbTextBody1Regular(item.name.orEmpty(), 0xFFFFFFFF, modifier = Modifier.dpadFocusable(onClick = {
                            model.epg.tvUseCase.onAction(TvAction.OnChannelClick(item.tvChannel, mediaController, NavigationItems.EPG))
                        }))
                        programs.value[item.id].orEmpty().forEach { StbTextBody1Regular(it.title.orEmpty(), 0xFFB3B3B3) }
                    }
                }
            }
        }
        EpgMainUiState.Empty -> StbNoContentDefault()
        else -> StbLoadingPlayerScreen()
    }
}
