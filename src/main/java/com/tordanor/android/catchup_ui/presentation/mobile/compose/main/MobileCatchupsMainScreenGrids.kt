/*
 * Phone catch-up layout parts: the category row and the grids under it. The grids show a keyed row
 * of channel tiles, then, once a channel is in selectedCatchupPair, a row of its days and a column
 * of the selected day's programmes. Every click becomes a CatchupScreenAction passed to
 * onUserAction; the programme click also carries the picked channel and the local media
 * controller.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.MobileCategoriesRow
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList

/**
 * Formats a day key as abbreviated weekday, day of month and abbreviated month in the default
 * locale; DateTimeFormatter is immutable, so one shared instance serves every call.
 */
private val dayFormat = DateTimeFormatter.ofPattern("EEE d MMM")

/** The catch-up categories; a click shows the category's channels. */
@Composable
fun MobileCatchupsScreenCategories(
    types: PersistentList<SourceDataType>,
    selectedTypeId: Int,
    onAction: KFunction1<CatchupScreenAction, Unit>,
) = MobileCategoriesRow(types, selectedTypeId) { onAction(CatchupScreenAction.SelectType(it)) }

/**
 * The catch-up channels side by side; under them, once one is picked, its days and its programmes
 * of the selected day. A programme picked plays its recording.
 */
@Composable
fun MobileCatchupsMainScreenGrids(
    modifier: Modifier,
    selectedProgramId: Int?,
    selectedCatchupPair: Pair<ChannelItem, PersistentList<Long>>?,
    selectedCatchupCellData: PersistentList<EpgProgram>?,
    catchups: PersistentList<ChannelItem>,
    selectedDate: Long?,
    onUserAction: KFunction1<CatchupScreenAction, Unit>,
) {
    // Read once per composition, then captured by every programme's click.
    val mediaController = LocalMediaController.current
    Column(modifier = modifier.padding(top = appDimens.value16dp), verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
        LazyRow(
            contentPadding = PaddingValues(start = appDimens.value16dp, end = appDimens.value16dp),
            horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        ) {
            // Items are keyed by channel id so they keep their identity when the list changes;
            // Compose lazy lists require these keys to be unique.
            items(catchups, key = { it.id }) { channel ->
                Column(modifier = Modifier.selectable(channel.id == selectedCatchupPair?.first?.id) { onUserAction(CatchupScreenAction.SelectChannel(channel)) }) {
                    // The logo is empty and blocked and locked are false here, so the tile's
                    // dimming depends only on purchase info and the free flag.
                    MobileChannelSquareCard("", false, false, channel.channel.purchaseInfo, channel.channel.free, channel.channel.channelNumber, channel.id, channel.name.orEmpty())
                }
            }
        }
        // With no channel picked, the day row and programme list are skipped; return@Column leaves
        // only the Column's content lambda.
        val (channel, days) = selectedCatchupPair ?: return@Column
        LazyRow(
            contentPadding = PaddingValues(start = appDimens.value16dp, end = appDimens.value16dp),
            horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        ) {
            // Days are distinct local midnights in epoch seconds, so they serve as keys; the one
            // equal to selectedDate shows as selected.
            items(days, key = { it }) { day ->
                TextLabel1S14(
                    Instant.ofEpochSecond(day).atZone(ZoneId.systemDefault()).format(dayFormat),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier
                        .selectable(day == selectedDate) { onUserAction(CatchupScreenAction.SelectDate(day)) }
                        .padding(appDimens.value8dp),
                )
            }
        }
        LazyColumn(
            contentPadding = PaddingValues(horizontal = appDimens.value16dp, vertical = appDimens.value8dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        ) {
            // A null programme list renders as an empty column; programme ids key the items.
            items(selectedCatchupCellData.orEmpty(), key = { it.id }) { program ->
                Column(modifier = Modifier.selectable(program.id == selectedProgramId) { onUserAction(CatchupScreenAction.SelectProgram(channel, program, mediaController)) }) {
                    MobileCatchupProgrammeCard(program.title.orEmpty(), program.start, program.end)
                }
            }
        }
    }
}
