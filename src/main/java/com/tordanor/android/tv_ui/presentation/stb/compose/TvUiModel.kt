package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import kotlinx.collections.immutable.PersistentList

/**
 * What the TV box's TV section shows: its state, the channels' rows and a category's channels (each
 * only when it is the source the section asked for last), the selected channel and its catch-up.
 */
data class TvUiModel(
    val globalTvState: TvState,
    val previewChannel: ChannelItem?,
    val rowsDataSource: RowsPagingSource?,
    val channelsDataSource: PagingSource?,
    val selectedChannel: ChannelItem?,
    val catchupData: SmartCatchupData?,
    val pagingSourceKeys: Map<String, String>,
    val channelKeyStatusList: PersistentList<GroupingKey>?,
)

/** The key of a group of channels in the list. */
data class GroupingKey(val key: String)
