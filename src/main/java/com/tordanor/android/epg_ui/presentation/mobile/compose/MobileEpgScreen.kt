/*
 * Draws the phone's EPG from the view model's uiState: a category row, then a lazy list of
 * channels, each with a horizontal row of programme cards. Picking a category sends
 * SelectTypeAction to the EPG use case. Tapping a channel sends OnChannelClick to the TV use case
 * with the current media controller. Channels and programmes come from rememberEpgChannels, which
 * fills them in as pages load.
 */
package com.tordanor.android.epg_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCategoriesRow
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.MobileProgramCard
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.epg_core.entity.EpgAction
import com.tordanor.android.epg_ui.presentation.EpgMainUiState
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.mobile.rememberEpgChannels

/**
 * The EPG destination: all channels and the categories, then the channels of the current one, each
 * with its programmes. A channel picked becomes the selected channel, which the player plays.
 * Back asks whether to leave the app. viewModelFactory makes the view models of screens opened
 * from here, which this one has none of.
 */
@Composable
fun MobileEpgScreen(model: MobileEpgViewModel, viewModelFactory: () -> ViewModelProvider.Factory, showExitDialogLambda: () -> Unit) {
    // A back press never leaves this screen by itself; it only calls showExitDialogLambda.
    BackHandler(onBack = showExitDialogLambda)
    // Loading, and any other state besides Content and Empty, shows the progress indicator.
    when (val state = model.uiState.value) {
        is EpgMainUiState.Content -> Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = if (isTablet()) appDimens.value64dp else appDimens.value10dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)
        ) {
            // DefaultType always leads the row, ahead of state.types. state.type.typeId tells the
            // row which entry is current.
            MobileCategoriesRow(listOf(SourceDataType.DefaultType) + state.types, state.type.typeId) { type ->
                model.useCase.onAction(EpgAction.SelectTypeAction(type))
            }
            // Until there is a source, only the category row shows.
            state.source?.let { MobileEpgChannels(model, it, state.selectedChannel) }
        }
        EpgMainUiState.Empty -> MobileNoContentDefault(isCentered = true)
        else -> MobileCircularProgress()
    }
}

/** The source's channels, each with its programmes. */
@Composable
private fun MobileEpgChannels(model: MobileEpgViewModel, source: PagingSource, selectedChannel: ChannelItem?) {
    // items and programs are separate States, so a channel's name can show before its programmes
    // arrive. A channel with no entry in programs gets an empty row.
    val (items, programs) = rememberEpgChannels(model, source)
    // Read here, in composition, because the click lambda below runs outside composition and
    // cannot read a composition local.
    val mediaController = LocalMediaController.current
    LazyColumn(
        contentPadding = PaddingValues(horizontal = appDimens.value16dp, vertical = appDimens.value8dp),
        verticalArrangement = Arrangement.spacedBy(appDimens.value16dp),
    ) {
        // Rows are keyed by channel id so they keep their state as pages append. Ids must be
        // unique in the list, or LazyColumn throws.
        items(items.value.filterIsInstance<EpgItem>(), key = { it.id }) { item ->
            Column(
                modifier = Modifier.selectable(item.id == selectedChannel?.id) {
                    // The click goes to the TV use case, tagged with the EPG as the place it came
                    // from.
                    model.tvUseCase.onAction(TvAction.OnChannelClick(item.tvChannel, mediaController, NavigationItems.EPG))
                },
                verticalArrangement = Arrangement.spacedBy(appDimens.value8dp)
            ) {
                TextTitleS20(item.name.orEmpty(), color = appColors.textAndIcons.primary)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
                    items(programs.value[item.id].orEmpty(), key = { it.id }) { MobileProgramCard(it.title.orEmpty(), it.start, it.end) }
                }
            }
        }
    }
}
