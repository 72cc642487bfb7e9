/*
 * Describes the catch-up screen's state: loading, or content built from the category, the category
 * list and the loaded channels, plus the channel, day and programme the user picked.
 */
package com.tordanor.android.catchup_ui.presentation.common

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgProgram
import com.tordanor.android.catchup_core.entity.CatchupsDto
import kotlinx.collections.immutable.PersistentList

/**
 * The category the screen shows; backFromScreen the screen the user came back from, if any.
 */
data class CatchupFeatureState(val type: SourceDataType, val backFromScreen: NavigationItems? = null)

/**
 * Content is a data class over persistent lists, so two contents with the same values are equal,
 * and a change needs a new copy.
 */
sealed class CatchupMainUiState {
    /**
     * Shown until the first content state is set.
     */
    object Loading : CatchupMainUiState()

    /**
     * catchups: the channels of the category they were loaded for, empty when it has none;
     * selectedCatchup: the channel picked, with the days (their first second) it has programmes on;
     * selectedCatchupData: its programmes of selectedDate; selectedProgram: the one played.
     */
    data class Content(
        val featureState: CatchupFeatureState,
        val types: PersistentList<SourceDataType>,
        val catchups: CatchupsDto?,
        val selectedCatchup: Pair<ChannelItem, PersistentList<Long>>? = null,
        val selectedCatchupData: PersistentList<EpgProgram>? = null,
        val selectedDate: Long? = null,
        val selectedProgram: EpgProgram? = null
    ) : CatchupMainUiState()
}
