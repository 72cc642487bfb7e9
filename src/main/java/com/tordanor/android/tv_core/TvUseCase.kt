/*
 * Keeps the live-TV section's state as flows: the rows of categories, one category's channel
 * pages, the state shown and the selected channel held by channelModel. onAction is the input. It
 * launches loads on the domain scope that fill source or channels, and switches the state between
 * the rows and a category. Channel picks go through select, which also keeps the previous channel.
 * Brain events go out unchanged in modelFlow.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.TvState
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.base_core.domain.tv_core.live.TvModelValue
import com.tordanor.android.base_core.paging.ListPagingSource
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Live TV: the channel categories as rows of their channels, or one category's channels page by
 * page, the selected channel, and the channel and payment events the brain passes on.
 */
class TvUseCase(private val channelModel: ChannelModel, private val tvRepository: TVRepository, private val masterBrain: MasterBrain) : BaseUseCase {
    private val scope = DefaultDomainScope()
    /**
     * No replay: collectors see only events emitted after they subscribe, and with no collector an
     * event is dropped. The spare buffer lets up to 8 events wait for slow collectors before emit
     * suspends.
     */
    private val _modelFlow = MutableSharedFlow<TvModelValue>(extraBufferCapacity = 8)
    val modelFlow: SharedFlow<TvModelValue> = _modelFlow
    val modelObjectState: StateFlow<ChannelItem?> = channelModel.selectedChannel
    private val _source = MutableStateFlow<PagingSource?>(null)
    val source: StateFlow<PagingSource?> = _source
    private val _state = MutableStateFlow(TvState(SourceDataType.DefaultType))
    val state: StateFlow<TvState> = _state
    private val _types = MutableStateFlow<List<SourceDataType>>(emptyList())
    val types: StateFlow<List<SourceDataType>> = _types
    private val _channels = MutableStateFlow<PagingSource?>(null)

    /** The channels of the category the state shows; the last category's until the new one's come. */
    val channels: StateFlow<PagingSource?> = _channels
    private var recentChannel: ChannelItem? = null

    /** The section's state and selected channel now. */
    val model: TvModel
        get() = TvModel(_state.value, channelModel.selectedChannel.value, channelModel)

    override fun onAction(action: Action) {
        when (action) {
            is TvAction.InitialAction -> scope.launch { requestRows() }
            is TvAction.OnChannelClick -> {
                // The player drops what it played, to follow the channel picked.
                if (channelModel.selectedChannel.value != action.channel) action.mediaController?.resetPlayerIfNeed(false, true, false)
                select(action.channel)
                // Picked on the phone's TV screen, the channel opens in the player.
                if (action.navigationItems == NavigationItems.TV_MAIN_SCREEN) masterBrain.open(action.channel)
            }
            is TvAction.SelectRecently -> recentChannel?.let(::select)
            is TvAction.OnChannelPlayFromCatchupChannels -> scope.launch {
                // A null result leaves the selection as it is.
                tvRepository.getChannelItemByNumber("", TvCategory(0, null), action.channelNumber, action.isUp, SourceDataType.DefaultType)?.let(::select)
            }
            is TvAction.SelectCategory -> {
                // A row's see-all names the row's type: the category is the one with its id.
                val type = _types.value.firstOrNull { it.typeId == action.type.typeId } ?: action.type
                // The state changes at once, while the channels load in the background.
                _state.value = TvState(type)
                scope.launch { requestChannels(type) }
            }
            is TvAction.OnBack, TvAction.OnBackAction -> _state.value = TvState(SourceDataType.DefaultType)
        }
    }

    override suspend fun onBrainEvent(event: Event) {
        // Only common and TV events go out; the emit suspends this caller while the buffer is
        // full.
        if (event is CommonEvent || event is TvEvent) _modelFlow.emit(TvModelValue(event))
    }

    /**
     * A row a category, of its channels, ending with the see-all that opens the category; a category
     * without channels has no row.
     */
    private suspend fun requestRows() {
        // A null list counts as no categories, which gives an empty rows source.
        val types = tvRepository.getTypesForTvMainScreen(false, false, false, false, TvType.Tv).orEmpty()
        _types.value = types
        // Categories load one after another. associate keeps the repository's order, and
        // filterValues and mapValues keep it too, so rows appear in type order. The total counts
        // channels only: 12 channels make 13 items, the last being the see-all.
        val contents = types
            .associate { type -> row(type) to tvRepository.getTvChannels(type)?.data.orEmpty() }
            .filterValues { it.isNotEmpty() }
            .mapValues { (_, channels) -> Content(0, channels.size, items = channels + BaseSeeAll, total = channels.size) }
        // The loader ignores its second argument and returns the whole row at once. getValue
        // cannot miss, since the keys come from the same map.
        val provider = DataProvider(contents.keys.toList()) { row, _ -> DataResult.success(contents.getValue(row)) }
        _source.value = RowsPagingSource(ROWS_KEY, null, provider, contents.size)
    }

    private suspend fun requestChannels(type: SourceDataType) {
        val channels = tvRepository.getTvChannels(type)?.data.orEmpty()
        // A category's channels come in pages of ConfigValues.TV_PAGE_SIZE, under a key built from
        // its id.
        _channels.value = ListPagingSource(channelsKey(type), type, channels, ConfigValues.TV_PAGE_SIZE)
    }

    /** The channel selected until now becomes the recent one. */
    private fun select(channel: ChannelItem) {
        val current = channelModel.selectedChannel.value
        // Picking the selected channel again leaves the recent one as it is.
        if (current != channel) recentChannel = current
        channelModel.selectedChannel.value = channel
    }

    private fun row(type: SourceDataType): SourceDataType {
        // Types other than TvBaseCategoryType give a row without a name.
        val name = (type as? SourceDataType.TvBaseCategoryType)?.name
        return CustomSourceType(type.typeId, name, CustomContentType.TvChannel, CustomData(type.typeId, name, false))
    }

    companion object {
        /**
         * The key of the rows source that requestRows builds.
         */
        const val ROWS_KEY = "tv_main"

        /** The key of a category's channels. */
        fun channelsKey(type: SourceDataType) = "tv_channels|${type.typeId}"
    }
}
