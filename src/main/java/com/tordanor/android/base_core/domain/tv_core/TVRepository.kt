/*
 * The data source for the TV screens. The main screen's categories come first, and each category's
 * SourceDataType then selects a channel list, a number lookup or a row page. Some results come
 * wrapped in DataResult, while others are nullable or plain lists, so callers must handle each
 * kind.
 */
package com.tordanor.android.base_core.domain.tv_core

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel

/**
 * tvType picks which TV screen's categories are built, and getTvChannels then takes one of the
 * returned SourceDataType values.
 */
interface TVRepository {
    /** The channel categories, after all channels when withAll; this backend has no favourite, rented or recent lists. */
    suspend fun getTypesForTvMainScreen(withAll: Boolean, withFavorites: Boolean, withRented: Boolean, withRecent: Boolean, tvType: TvType): List<SourceDataType>?

    /** With catchup, only the channels with recordings to watch again. */
    suspend fun getTvChannels(type: SourceDataType, catchup: Boolean = false): DataResult<List<ChannelItem>>?

    /** The channel with that number, else the nearest above it (isUp) or below it. */
    suspend fun getChannelItemByNumber(search: String, category: TvCategory, number: Int, isUp: Boolean, type: SourceDataType): ChannelItem?

    /** The full items of the given channels, matched by number; with their programmes when withEpg. */
    suspend fun getChannelsItemsByChannel(channels: List<BaseChannel>, withEpg: Boolean): MutableList<ChannelItem>

    /**
     * Unlike the channel queries, this returns main-screen entities, typed by contentType, for a
     * custom source and page, with search carrying the query.
     */
    suspend fun getZeroPageContent(type: CustomSourceType, page: Int, fromMainScreen: Boolean, search: SearchData): DataResult<Content<BannersContentEntity>>
}
