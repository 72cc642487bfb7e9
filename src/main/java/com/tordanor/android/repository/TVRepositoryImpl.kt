/*
 * Adapts the backend's TV calls to the TV repository interface. Channel lists come from the
 * channels call, with each BaseChannel wrapped as a ChannelItem that carries its id and name. The
 * lookups by number and by channel filter that list. Programme guides are fetched per channel in
 * parallel: TVRepositoryImplEpgRequests calls back into getEpgItem for each one, and the guides
 * are then copied into each channel's programs. Row content is returned as the backend gives it,
 * except that channel entries are rewrapped as ChannelItems.
 */
package com.tordanor.android.repository

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.TvType
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.repository.gateways.net.BackendApi
import kotlinx.coroutines.coroutineScope

class TVRepositoryImpl(private val api: BackendApi) : TVRepository {
    override suspend fun getTypesForTvMainScreen(
        withAll: Boolean,
        withFavorites: Boolean,
        withRented: Boolean,
        withRecent: Boolean,
        tvType: TvType
    ): List<SourceDataType>? {
        // A failed types request (null data) makes the whole result null, not an empty list.
        val types = api.getTvTypes().data?.map { SourceDataType.TvBaseCategoryType(it.id, it.name) } ?: return null
        // With withAll, DefaultType leads the list: the types [A, B] give [DefaultType, A, B].
        return if (withAll) listOf(SourceDataType.DefaultType) + types else types
    }

    /**
     * Status and message pass through unchanged, and data stays null when the request failed.
     */
    override suspend fun getTvChannels(type: SourceDataType, catchup: Boolean): DataResult<List<ChannelItem>> =
        api.getChannels(type.typeId, catchup).let { DataResult(it.requestStatus, it.data?.map(::toItem), it.message) }

    override suspend fun getChannelItemByNumber(search: String, category: TvCategory, number: Int, isUp: Boolean, type: SourceDataType): ChannelItem? {
        // A failed channel request counts as no channels, so the lookup gives null. Matching
        // ignores case, and a null name counts as empty, so it matches only an empty search.
        val channels = getTvChannels(type).data.orEmpty()
            .filter { it.name.orEmpty().contains(search, ignoreCase = true) }
            .sortedBy { it.channel.channelNumber }
        // An exact number wins; otherwise the nearest one in the chosen direction. For the numbers
        // 3, 5 and 9 and the number 6, isUp gives 9 and down gives 5; with no such channel the
        // result is null.
        return channels.firstOrNull { it.channel.channelNumber == number }
            ?: if (isUp) channels.firstOrNull { it.channel.channelNumber > number } else channels.lastOrNull { it.channel.channelNumber < number }
    }

    override suspend fun getChannelsItemsByChannel(channels: List<BaseChannel>, withEpg: Boolean): MutableList<ChannelItem> {
        val numbers = channels.map { it.channelNumber }
        // Channels are matched by number only, from the default type's list, and they keep that
        // list's order, not the order of the input.
        val items = getTvChannels(SourceDataType.DefaultType).data.orEmpty().filter { it.channel.channelNumber in numbers }
        if (!withEpg) return items.toMutableList()
        // Each EpgItem holds the ChannelItem it was made from, so its programs are copied into
        // that channel. The order is the order in which the guide requests finished.
        return getEpgItemsByBaseChannelsItems(items).map { it.tvChannel.copy(channel = it.tvChannel.channel.copy(programs = it.programs)) }.toMutableList()
    }

    /** Each channel's programme guide, requested all at once. */
    suspend fun getEpgItemsByBaseChannelsItems(channels: List<ChannelItem>): List<EpgItem> =
        coroutineScope { TVRepositoryImplEpgRequests(channels, this@TVRepositoryImpl)(this) }.map { it as EpgItem }

    /**
     * The guide's status is not checked: after a failed request the item carries null programs.
     */
    suspend fun getEpgItem(channel: ChannelItem) = EpgItem(channel.id, channel.name, channel, api.getEpg(channel.id).data)

    override suspend fun getZeroPageContent(type: CustomSourceType, page: Int, fromMainScreen: Boolean, search: SearchData): DataResult<Content<BannersContentEntity>> {
        // The search data's string wins; the type's default search is used only when that string
        // is null.
        val result = api.getRowContent(type.customData, BaseRequestModel(0, page), search.searchString ?: getSearchForType(type).searchString)
        // Entities whose content is a BaseChannel get a ChannelItem in its place; all others are
        // kept as they are.
        val items = result.data?.items?.map { entity -> (entity.content as? BaseChannel)?.let { entity.copy(content = toItem(it)) } ?: entity }
        // copy keeps the page's other fields and replaces only its items.
        return DataResult(result.requestStatus, result.data?.copy(items = items), result.message)
    }

    private fun toItem(channel: BaseChannel) = ChannelItem(channel.id, channel.name, channel)
}
