/*
 * Builds the catch-up screen's content state from a CatchupModel. It groups the channel's
 * programmes by local calendar day, picks the requested day or else the latest one, and keeps only
 * that day's programmes. The day list travels with the selected channel as a pair, so the days
 * only exist once a channel is picked.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.catchup_core.CatchupModel
import com.tordanor.android.catchup_core.entity.CatchupsDto
import java.time.Instant
import java.time.ZoneId
import kotlinx.collections.immutable.toPersistentList

/** The picked channel's programmes of the chosen day, else of the last day it has. */
fun catchupUiState(model: CatchupModel, date: Long?, program: EpgProgram?): CatchupMainUiState.Content {
    // Day keys are sorted ascending, so lastOrNull gives the most recent day; with null or no
    // programmes the list is empty and day stays null unless date is given.
    val days = model.programs.orEmpty().map { dayOf(it.start) }.distinct().sorted()
    // A date that no programme falls on still wins, and the filtered list then comes out empty.
    val day = date ?: days.lastOrNull()
    return CatchupMainUiState.Content(
        CatchupFeatureState(model.type),
        model.types.toPersistentList(),
        CatchupsDto(model.type.typeId, model.channels.toPersistentList()),
        model.selectedChannel?.let { it to days.toPersistentList() },
        model.programs?.filter { dayOf(it.start) == day }?.toPersistentList(),
        day,
        program
    )
}

/**
 * Truncates an epoch second to the start of its local day in the device zone; e.g. programmes at
 * 09:00 and 21:00 on one day both map to that day's midnight.
 */
private fun dayOf(second: Long) = Instant.ofEpochSecond(second).atZone(ZoneId.systemDefault()).toLocalDate()
    .atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
