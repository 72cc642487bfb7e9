/*
 * TV box catch-up parts: the category row, the channel, day and programme grids, and the programme
 * card. Each item is a d-pad focusable box whose click sends a CatchupAction through onAction; a
 * programme click also carries the picked channel and the local media controller. The day row
 * appears only while calendarVisible is true, and the programme whose id equals selectedProgram is
 * the default focus.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.CustomFocusManager
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.catchup_ui.presentation.mobile.compose.main.CatchupScreenAction
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList

/** The TV box's catch-up actions are the phone's. */
typealias CatchupAction = CatchupScreenAction

/**
 * Start and end times as a 24-hour clock.
 */
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")
/**
 * Same pattern as the phone's day row, so both platforms label days alike.
 */
private val dayFormat = DateTimeFormatter.ofPattern("EEE d MMM")

/** The catch-up categories in a row; the current one takes the first focus through requester. */
@Composable
fun StbCatchupsScreenCategories(
    list: PersistentList<SourceDataType>,
    currentCategory: Int,
    onAction: KFunction1<CatchupAction, Unit>,
    requester: FocusRequester,
) {
    LazyRow {
        // Items are unkeyed, so they are tracked by position.
        items(list) { type ->
            val isCurrent = type.typeId == currentCategory
            // Only the current category gets the shared requester and the default flag, so first
            // focus lands on it; the others get no requester.
            Box(Modifier.dpadFocusable(onClick = { onAction(CatchupScreenAction.SelectType(type)) }, requester = if (isCurrent) requester else null, isDefault = isCurrent)) {
                StbTextTitle2Bold(getTypeHeader(type, true), color = appColors.textAndIcons.primary)
            }
        }
    }
}

/**
 * The catch-up channels in a row; under them, once one is picked, its days (while the calendar
 * shows) and its programmes of the selected day. OK on a programme plays its recording.
 */
@Composable
fun StbCatchupsMainScreenGrids(
    modifier: Modifier,
    selectedProgram: Int?,
    selectedCatchup: Pair<ChannelItem, PersistentList<Long>>?,
    selectedCatchupListState: PersistentList<EpgProgram>?,
    catchups: PersistentList<ChannelItem>,
    selectedDate: Long?,
    onAction: KFunction1<CatchupAction, Unit>,
    initTvFocus: FocusRequester,
    channelsFocusManager: CustomFocusManager,
    calendarFocusManager: CustomFocusManager,
    programFocusManager: CustomFocusManager,
    calendarVisible: Boolean,
) {
    // Read once per composition, then captured by every programme's click.
    val mediaController = LocalMediaController.current
    Column(modifier) {
        LazyRow {
            // Channels here have no selected marker and no default focus; a click only sends
            // SelectChannel.
            items(catchups) { channel ->
                Box(Modifier.dpadFocusable(onClick = { onAction(CatchupScreenAction.SelectChannel(channel)) })) {
                    StbTextTitle2Bold(channel.name.orEmpty(), color = appColors.textAndIcons.primary)
                }
            }
        }
        // With no picked channel only the channel row shows; return@Column leaves the Column's
        // content lambda, not the composable.
        val (channel, days) = selectedCatchup ?: return@Column
        // The main screen passes true here whenever featureState.backFromScreen is non-null.
        if (calendarVisible) {
            LazyRow {
                items(days) { day ->
                    Box(Modifier.dpadFocusable(onClick = { onAction(CatchupScreenAction.SelectDate(day)) })) {
                        // Each day key, a local midnight in epoch seconds, is formatted in the
                        // device zone as weekday, day of month and month.
                        StbTextBody1Regular(Instant.ofEpochSecond(day).atZone(ZoneId.systemDefault()).format(dayFormat), getAppColors(currentComposer).textAndIcons.primary)
                    }
                }
            }
        }
        LazyColumn {
            // A null programme list shows no rows.
            items(selectedCatchupListState.orEmpty()) { program ->
                val interactionSource = remember { MutableInteractionSource() }
                // isDefault marks the programme whose id equals selectedProgram as this column's
                // default focus target.
                Box(Modifier.dpadFocusable(onClick = { onAction(CatchupScreenAction.SelectProgram(channel, program, mediaController)) }, isDefault = program.id == selectedProgram)) {
                    // The value StbCatchupProgrammeCardLambda returns is invoked at once, inside
                    // the focusable box.
                    StbCatchupProgrammeCardLambda(program.title.orEmpty(), program.start, program.end, interactionSource)()
                }
            }
        }
    }
}

/** A programme of the catch-up: its name and when it ran. */
@Composable
fun StbCatchupProgrammeCard(name: String, startSec: Long, endSec: Long, @Suppress("UNUSED_PARAMETER") interactionSource: MutableInteractionSource) {
    // Converts an epoch second to HH:mm in the device zone; e.g. start and end 3600 and 7200
    // seconds after a local midnight give 01:00 - 02:00.
    val time = { second: Long -> Instant.ofEpochSecond(second).atZone(ZoneId.systemDefault()).format(timeFormat) }
    Column {
        StbTextTitle2Bold(name, color = appColors.textAndIcons.primary)
        StbTextBody1Regular("${time(startSec)} - ${time(endSec)}", getAppColors(currentComposer).textAndIcons.secondary)
    }
}
