/*
 * Builds the programme list of the player screen for one channel. startOfDay cuts any time down to
 * midnight in the device's zone, so programmes and days can be matched by plain equality of
 * millisecond values. formContentData turns the channel's guide into the list of days plus the
 * chosen day's programmes. contentDataCollector writes only ChannelContentDto values into the
 * screen's state. centerItem scrolls the date row to an item.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.tv_ui.presentation.stb.compose.SmartCatchupData
import java.util.Calendar
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

/** A programme of the player's list; start and end in seconds since the epoch; streamUrl, its recording's (catch-up). */
data class ProgramDvr(val id: Int, val title: String?, val start: Long, val end: Long, val streamUrl: String? = null)

/**
 * The player's programme list of one channel: the days of its guide (ms at the start of each day),
 * the day shown and its programmes; loading while the channel's guide has not come.
 */
data class ChannelContentDto(
    val channelId: Int,
    val isLoading: Boolean,
    val dates: PersistentList<Long> = persistentListOf(),
    val selectedDate: Long = 0,
    val programs: List<ProgramDvr> = emptyList(),
)

/** The start of the day of a time in ms, in the device's zone. */
fun startOfDay(timeMs: Long): Long = Calendar.getInstance().apply {
    /**
     * This uses the default Calendar, so the device's time zone and locale decide where a day
     * starts. For example, a time at 14:30 becomes 00:00 of that same day.
     */
    timeInMillis = timeMs
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

/**
 * The list of channel for the day: today and the days of its guide, and the day's programmes.
 * A channel whose guide has not come yet gives a loading list.
 */
fun formContentData(
    selectedChannel: ChannelItem?,
    currentDay: Long,
    channelId: Int,
    isNotCatchup: Boolean,
    smartCatchupData: SmartCatchupData?,
): ChannelContentDto {
    // If there is no channel, no inner channel or no programmes, the result is a loading list that
    // keeps currentDay as its selected day.
    val programs = selectedChannel?.channel?.programs ?: return ChannelContentDto(channelId, isLoading = true, selectedDate = currentDay)
    val today = startOfDay(System.currentTimeMillis())
    // Programme starts are in seconds, so they are multiplied by 1000 first. Today is always
    // added, so the row has today even when the guide has nothing for it. For example, programmes
    // on yesterday, today and today give the days yesterday and today, in ascending order.
    val dates = (programs.map { startOfDay(it.start * 1000) } + today).distinct().sorted().toPersistentList()
    // Programmes keep the guide's order. A programme that runs past midnight belongs to the day on
    // which it starts.
    val dayPrograms = programs.filter { startOfDay(it.start * 1000) == currentDay }.map { ProgramDvr(it.id, it.title, it.start, it.end, it.streamUrl) }
    return ChannelContentDto(channelId, isLoading = false, dates = dates, selectedDate = currentDay, programs = dayPrograms)
}

/** Puts the content a locked item gives into the list. */
fun contentDataCollector(contentData: MutableState<ChannelContentDto>): suspend (Any?) -> Unit = { content ->
    if (content is ChannelContentDto) contentData.value = content
}

/** Scrolls the row to the item, animated or at once; nothing is measured, so the item comes first. */
suspend fun centerItem(index: Int, state: androidx.compose.foundation.lazy.LazyListState, animated: Boolean) {
    if (animated) state.animateScrollToItem(index) else state.scrollToItem(index)
}
