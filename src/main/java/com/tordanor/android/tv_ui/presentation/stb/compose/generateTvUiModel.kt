/*
 * Builds the TV section's UI model from the domain model and the candidate paging sources,
 * filtering each source by its key. The catch-up data is matched against the channel model's
 * selected channel, while the selected channel and the key map pass through unchanged. Each source
 * is first checked for null, then compared with its map entry, and the actual and expected keys
 * are logged.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.collections.immutable.PersistentList

/**
 * A paging source is passed on only if its identityKey equals the expected key in pagingSourceMap
 * ("1" for channels, "2" for rows). Otherwise the model gets null rather than a source built for a
 * different key.
 */
internal fun generateTvUiModel(
    model: TvModel,
    rowsSource: RowsPagingSource?,
    channelsSource: PagingSource?,
    selectedChannel: ChannelItem?,
    catchupData: SmartCatchupData?,
    pagingSourceMap: Map<String, String>,
    channelKeyStatusList: PersistentList<GroupingKey>?,
): TvUiModel {
    // The state comes from the domain model as is. The preview channel comes from its top-level
    // selected item, not from the channel model's.
    val state = model.globalTvState
    val previewChannel = model.selectedChannelItem
    // Catchup data is kept only when it belongs to the currently selected channel; otherwise it is
    // dropped.
    val catchupDataResult = if (model.channelModel.selectedChannelItem?.id == catchupData?.channelId) catchupData else null

    // These flags only record whether a source was supplied. A supplied source can still end up
    // null below.
    val isCategoriesEnable = rowsSource != null
    val isChannelsEnable = channelsSource != null
    SPlog.d("StbTvViewModel", "ned model values isChannelsEnable  ${isChannelsEnable} , isCategoriesEnable ${isCategoriesEnable}")
    val rowsResult: RowsPagingSource? = if (isCategoriesEnable) {
        val key = pagingSourceMap["2"]
        SPlog.d("StbTvViewModel", "source  rows  key ${rowsSource?.identityKey} , expected key $key")
        // A missing map entry also gives null, even when a source was supplied.
        if (key != null && rowsSource?.identityKey == key) rowsSource else null
    } else {
        null
    }

    val channelResult: PagingSource? = if (isChannelsEnable) {
        val key = pagingSourceMap["1"]
        SPlog.d("StbTvViewModel", "source  channels  key ${channelsSource?.identityKey} , expected key $key")
        // Example: with the map holding "1" to "abc", a source keyed "abc" is passed on, and a
        // source keyed "xyz" gives null.
        if (key != null && channelsSource?.identityKey == key) (channelsSource) else null
    } else {
        null
    }

    // The whole key map goes into the model next to the filtered sources.
    return TvUiModel(
        globalTvState = state,
        previewChannel = previewChannel,
        rowsDataSource = rowsResult,
        channelsDataSource = channelResult,
        selectedChannel = selectedChannel,
        catchupData = catchupDataResult,
        pagingSourceKeys = pagingSourceMap,
        channelKeyStatusList = channelKeyStatusList
    )
}
