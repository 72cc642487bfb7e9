/*
 * Serves bundle data and keeps an in-memory map of the bundles the user has purchased.
 * updateBundles rebuilds that map by fetching every content type enabled in the app config in
 * parallel, then sends the result to analytics. The other lookups pass straight through to
 * netSource.api. allPurchasedBundles returns the same mutable map that updateBundles clears and
 * refills, so callers see each change as it happens.
 */
package com.tordanor.android.repository.bundle

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBundleType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.systemTypeMoviesBundles
import com.tordanor.android.base_core.domain.systemTypeTvBundles
import com.tordanor.android.base_core.domain.systemTypeTvShowBundles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class BundleRepositoryImpl(val netSource: BundleNetSource) : BundleRepository {

    /**
     * Keyed by the Int keys of the maps that netSource.getBundles returns. Only entries whose
     * purchaseInfo is not null are stored here.
     */
    private val purchasedBundles = mutableMapOf<Int, BundleItem>()

    override val allPurchasedBundles: Map<Int, BundleItem>
        get() = purchasedBundles

    override fun getAllPurchasedBundlesNames(): String {
        // For bundles with ids 3 and 7 this gives "3 , 7 ", because each id keeps its trailing
        // space. An empty map gives an empty string.
        return purchasedBundles.values.joinToString(", ") { "${it.id} " }
    }

    override suspend fun getBundles(model: BaseRequestModel, type: CustomBundleType) =
        getCustomBundlesData(type.customData, model, true)

    override suspend fun getCustomBundlesData(data: CustomData, model: BaseRequestModel, logCache: Boolean) = netSource.api.getCustomBundlesData(data, model, logCache)

    override suspend fun updateBundles() {
        // The map is cleared before any fetch, so it stays empty or partly filled until every
        // request finishes.
        purchasedBundles.clear()
        val listOfTypes = mutableListOf<CustomData>()
        // Only types enabled in the config are requested. If none are enabled, no request is made
        // and analytics receives an empty map.
        AppConfigProvider.config.apply {
            if (isTvEnable) {
                listOfTypes.add(systemTypeTvBundles)
            }
            if (isTvShowEnable) {
                listOfTypes.add(systemTypeTvShowBundles)
            }
            if (isMoviesEnable) {
                listOfTypes.add(systemTypeMoviesBundles)
            }
        }

        withContext(Dispatchers.IO) {
            // Each type is fetched in its own coroutine on the IO dispatcher. awaitAll suspends
            // until every fetch ends, and an exception in one cancels the others and is rethrown
            // here.
            listOfTypes.map { customData ->
                async {
                    netSource.getBundles(customData)?.let {
                        // A null result adds nothing. If two types return the same key, whichever
                        // put runs later keeps its entry.
                        purchasedBundles.putAll(it.filter { spBundle -> spBundle.value.purchaseInfo != null })
                    }
                }
            }.awaitAll()
        }
        // This runs only after every fetch has finished. If no analytics engine is available, the
        // event is skipped.
        AnalyticsEngineProvider.getAnalyticsEngine()?.onEvent(AnalyticsEvent.BundlesEvent(purchasedBundles))
    }

    override suspend fun updateSingleBundle(item: BundleItem, type: CustomBundleType): DataResult<BundleItem> {
        val result = netSource.api.getSingleBundleById(item.id, type)
        // This changes the item that was passed in. If the response has no data, its purchaseInfo
        // becomes null.
        item.purchaseInfo = result.data?.purchaseInfo
        return DataResult(result.requestStatus, item)
    }

    override suspend fun updateSingleBundleById(itemId: Int, type: CustomBundleType): DataResult<BundleItem?> {
        // Unlike updateSingleBundle, no existing item is changed. The fetched bundle, which may be
        // null, is returned with the request status.
        val result = netSource.api.getSingleBundleById(itemId, type)
        return DataResult(result.requestStatus, result.data)
    }
}
