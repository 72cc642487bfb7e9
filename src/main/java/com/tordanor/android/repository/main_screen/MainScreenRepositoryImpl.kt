/*
 * Builds main-screen row content by dispatching each custom row type to the TV, VOD, bundle,
 * live-event, partner or network source; every branch yields a DataResult of Content of
 * BannersContentEntity. Banner rows go through getBanners, which loads carousel banners, resolves
 * all TV-channel banners to full channel items in one lookup and swaps their content in place.
 * Bundle and live-event results are post-processed by validateSeeAllItem, while non-custom types
 * and unlisted content types get an empty successful page.
 */
package com.tordanor.android.repository.main_screen

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.validateSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.partners_product.PartnersContentRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.live_events_core.LiveEventsRepository
import com.tordanor.android.mainscreen_core.MainScreenRepository
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.VodRepository

import kotlinx.coroutines.sync.Mutex

class MainScreenRepositoryImpl(
        private val tvRepository: TVRepository,
        private val vodRepository: VodRepository,
        private val carouselsRepositoryImpl: CarouselsRepositoryImpl,
        private val liveEventsRepository: LiveEventsRepository,
        private val bundleRepository: BundleRepository,
        private val partnersContentRepository: PartnersContentRepository,
        private val netDataSource: MainScreenNetSource
) : MainScreenRepository {
    private val mainScreenInfoMutex: Mutex = Mutex()

    suspend fun getBanners(): DataResult<Content<BannersContentEntity>> {
        val data = carouselsRepositoryImpl.getBanners()
        val channels = mutableListOf<BaseChannel>()
        // Only banners typed "TV_CHANNEL" are collected, and their content must be a BaseChannel
        // or the cast throws.
        data.data?.forEach { if (it.contentType == "TV_CHANNEL") channels.add(it.content as BaseChannel) }
        // One batched lookup covers every channel banner, rather than one request per banner.
        val channelsItems: MutableList<ChannelItem> = tvRepository.getChannelsItemsByChannel(channels, true)
        // Replace each banner's channel with the matching full channel item (or null if none matches)
        data.data?.forEach {
            if (it.contentType == "TV_CHANNEL") {
                // Matching is by channelNumber, so when several items share a number the first one
                // wins; the banner objects from the carousels result are mutated directly.
                val channelItem = channelsItems.firstOrNull { item -> item.channel.channelNumber == (it.content as BaseChannel).channelNumber }
                it.content = channelItem
            }
        }
        // The banners form a single page whose count arguments all equal the list size, so 4
        // banners give counts of 4, and null data gives 0.
        return DataResult(data.requestStatus, Content<BannersContentEntity>(0, data.data?.size ?: 0, true, 1, true
                , data.data, data.data?.size ?: 0, data.data?.size
                ?: 0, null, null))
    }

    override suspend fun getRowContent(type: SourceDataType, page: Int): DataResult<Content<BannersContentEntity>> {
        // Offset is always 0 and only the page varies; this request is shared by the bundle,
        // mixed, partner and live-event branches.
        val reqData = BaseRequestModel(offset = 0, page = page)

        return if (type is CustomSourceType) {
            when (type.contentType) {
                CustomContentType.TvChannel -> {
                    tvRepository.getZeroPageContent(type, page, true, SearchData(null, false))
                }
                // Requires the injected VodRepository to be a VodRepositoryImpl, otherwise the
                // cast throws ClassCastException; the TvShow branch has the same requirement.
                CustomContentType.Vod -> {
                    (vodRepository as VodRepositoryImpl).getMovieZeroPageContent(page, type, true)
                }
                CustomContentType.TvBundle, CustomContentType.VodBundle, CustomContentType.TvShowBundle -> {
                    val data = bundleRepository.getCustomBundlesData(type.customData, reqData, fromMainScreen = false)
                    // The explicit return leaves the function with the validated result, which
                    // depends on the row's paged flag, instead of the raw bundle data.
                    return validateSeeAllItem(data, type, type.customData.paged)
                }
                CustomContentType.Unconfined -> {
                    DataResult.success(Content<BannersContentEntity>())
                }
                CustomContentType.Mixed -> {
                    netDataSource.api.getMixedRowContent(type.customData, reqData)
                }
                CustomContentType.PartnerProduct -> {
                    partnersContentRepository.getPartnersDataByRow(type.customData, reqData)
                }
                CustomContentType.LiveEvent -> {
                    // Requires liveEventsRepository to be a LiveEventRepositoryImpl for the cast
                    // to succeed.
                    val data = (liveEventsRepository as LiveEventRepositoryImpl).getCustomLiveEvents(type.customData, reqData, fromMainScreen = false)
                    return validateSeeAllItem(data, type, type.customData.paged)
                }
                CustomContentType.TvShow -> {
                    (vodRepository as VodRepositoryImpl).getTvShowZeroPageContent(page, type, true)
                }
                CustomContentType.Banner -> {
                    // The platform switch has only an else branch, so every platform loads banners
                    // the same way.
                    when (AppConfigProvider.config.platform) {
                        else -> {
                            getBanners()
                        }
                    }
                }
                else -> {
                    // Custom content types without a branch get an empty successful page rather
                    // than an error.
                    DataResult.success(Content<BannersContentEntity>(null, null, true, null, true, emptyList()))
                }
            }
        } else {
            // Source types that are not CustomSourceType get the same empty success, so this path
            // never reports a failure.
            DataResult.success(Content<BannersContentEntity>(null, null, true, null, true, emptyList()))
        }
    }
}
