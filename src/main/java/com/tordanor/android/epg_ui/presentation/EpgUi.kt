/*
 * Holds the EPG screens' UI shapes. Both screens switch on EpgMainUiState: loading, empty, or
 * content with a paging source, the current category, the selected channel and the categories.
 * EpgUiModel is the snapshot that generateEpgUiModel reads from the use case.
 */
package com.tordanor.android.epg_ui.presentation

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.epg_core.EpgState
import kotlinx.collections.immutable.PersistentList

interface EpgUiState

sealed class EpgMainUiState : EpgUiState {
    object Loading : EpgMainUiState()

    object Empty : EpgMainUiState()

    data class Content(
        val source: PagingSource?,
        val type: SourceDataType,
        val selectedChannel: ChannelItem?,
        val types: PersistentList<SourceDataType>
    ) : EpgMainUiState()
}

/**
 * isFirstPagingWasCome stays true once it is passed back true, because generateEpgUiModel ORs it
 * with the source's first page being loaded.
 */
class EpgUiModel(
    val types: PersistentList<SourceDataType>?,
    val sourceItems: PagingSource?,
    val state: EpgState,
    val isFirstPagingWasCome: Boolean,
    val selectedChannel: ChannelItem?,
    val sourceKey: String
)

/** What the EPG's preview shows: the EPG item picked last. */
data class EpgGlobalState(val lastSelectedEpgItem: EpgItem? = null)
