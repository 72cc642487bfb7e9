/*
 * The programme list of the player's channel. MobileTvPlayerPrograms owns the state: the selected
 * day, a local copy of the channel and the list content. All three are rebuilt when another
 * channel is passed in. A first effect fetches the channel together with its guide and replaces
 * the local copy. A second effect, keyed by that copy and the selected day, loads the list content
 * through loadSelectedChannelContent. Rendering is handed to MobileTvPlayerProgramContentLambda.
 * MobileTvPlayerProgramContent shows a spinner while loading, then the date row over the day's
 * programmes.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.playgo.android.R
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileProgramCard
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.di.ApplicationComponentImpl
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.reflect.KFunction0
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * The programme list of the player's channel: its guide is asked for, then the date row and the
 * programmes of the day picked there (today at first); a programme picked goes to [onProgramClick].
 */
@Composable
fun MobileTvPlayerPrograms(selectedChannel: ChannelItem, playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>, onProgramClick: (ProgramDvr) -> Unit) {
    // The application context must be an AppTordanor whose component is an
    // ApplicationComponentImpl; otherwise these casts throw.
    val component = (LocalContext.current.applicationContext as AppTordanor).applicationComponent as ApplicationComponentImpl
    // Remembered once, so it stays on the day the screen was first composed, even if midnight
    // passes while it is open.
    val currentDay = remember { startOfDay(System.currentTimeMillis()) }
    // Keyed by the channel, so a new channel starts again on today.
    val selectedDate = remember(selectedChannel) { mutableStateOf(currentDay) }
    // Starts as the channel that was passed in, until the copy that carries the guide replaces it.
    val channel = remember(selectedChannel) { mutableStateOf(selectedChannel) }
    // The list starts in loading, so the spinner shows until the first content arrives.
    val contentData = remember(selectedChannel) { mutableStateOf(ChannelContentDto(selectedChannel.id, isLoading = true)) }
    LaunchedEffect(selectedChannel) {
        // The repository call runs on the IO dispatcher, off the main thread.
        val withEpg = withContext(Dispatchers.IO) { component.tvRepository.getChannelsItemsByChannel(listOf(selectedChannel.channel), true) }
        // If the result has no channel with the same id, the channel that was passed in stays.
        withEpg.firstOrNull { it.id == selectedChannel.id }?.let { channel.value = it }
    }
    // Runs again when the guide-bearing channel arrives or another day is picked; LaunchedEffect
    // cancels the load that is still running before it starts the new one.
    LaunchedEffect(channel.value, selectedDate.value) {
        loadSelectedChannelContent(null, channel.value, selectedDate.value, playerItemStateFlow, contentData)
    }
    // Passes an 8.dp gap before the programmes, and plain Modifiers for both the column and the
    // programme list.
    MobileTvPlayerProgramContentLambda(
        Modifier, contentData.value, currentDay, { selectedDate.value = it }, Modifier, onProgramClick, 8.dp, channel.value, playerItemStateFlow,
    )
}

/** The date row over the day's programmes; a spinner while the guide loads. */
@Composable
fun MobileTvPlayerProgramContent(
    modifier: Modifier,
    contentData: ChannelContentDto,
    currentDay: Long,
    onDateSelected: (Long) -> Unit,
    programsMod: Modifier,
    onProgramClick: (ProgramDvr) -> Unit,
    marginBeforePrograms: Dp,
    selectedChannel: ChannelItem?,
    playerItemStateFlow: KFunction0<StateFlow<TordanorMediaObject?>>,
) {
    // While loading, only the spinner is composed, so the remembered state below is first created
    // once loading is over.
    if (contentData.isLoading) return MobileCircularProgress(modifier)
    // Starts false and is shared with the date row through a setter and a getter lambda, so the
    // row can both set it and read its current value.
    val rowVisible = remember { mutableStateOf(false) }
    Column(modifier = modifier) {
        MobileTvPlayerProgramDateRowLambda(
            Modifier, contentData.dates, contentData.selectedDate, currentDay, onDateSelected, { rowVisible.value = true }, { rowVisible.value },
        )
        Spacer(Modifier.height(marginBeforePrograms))
        Column(modifier = programsMod) {
            // Programmes show in the order of the list, and a tap on a programme passes that
            // ProgramDvr to onProgramClick.
            for (program in contentData.programs) {
                Column(modifier = Modifier.clickable { onProgramClick(program) }) {
                    MobileProgramCard(program.title.orEmpty(), program.start, program.end)
                }
            }
        }
    }
}

/** The days of the guide in a row, the selected one centred; a hidden row shows once placed. */
@Composable
fun MobileTvPlayerProgramDateRow(
    modifier: Modifier,
    dates: PersistentList<Long>,
    selectedDate: Long,
    currentDay: Long,
    onDateSelected: (Long) -> Unit,
    goVisible: () -> Unit,
    isVisible: () -> Boolean,
) {
    val state = rememberLazyListState()
    // Runs again whenever the days or the selected day change, passing along the visibility
    // callbacks and the row's scroll state.
    LaunchedEffect(dates, selectedDate) { centerSelectedDate(dates, selectedDate, isVisible, state, goVisible) }
    LazyRow(modifier = modifier, state = state) {
        // One item per day; a day is selected when its start-of-day value equals selectedDate.
        items(dates.size) { index ->
            val date = dates[index]
            MobileTvPlayerDateItem(date, date == selectedDate, currentDay) { onDateSelected(date) }
        }
    }
}

/** One day of the row: "Today" or its date. */
@Composable
fun MobileTvPlayerDateItem(date: Long, isSelected: Boolean, currentDay: Long, onClick: () -> Unit) {
    // The day equal to currentDay shows the localised "today" string. Any other day is formatted
    // as day and month in the default locale and time zone.
    val name = if (date == currentDay) LocalAppLocalizator.current.translateStringRes(R.string.player_today) else SimpleDateFormat("dd.MM").format(Date(date))
    TextLabel1S14(name, modifier = Modifier.selectable(selected = isSelected, onClick = onClick))
}
