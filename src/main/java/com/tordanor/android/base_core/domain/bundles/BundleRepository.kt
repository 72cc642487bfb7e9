/*
 * The bundle data source. Paged fetches and single-bundle refreshes return DataResult, while the
 * purchased bundles are read straight from a map that updateBundles refreshes.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.CustomSourceType.CustomBundleType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel

interface BundleRepository {
    /**
     * Keyed by bundle id, the form that AnalyticsEvent.BundlesEvent takes.
     */
    val allPurchasedBundles: Map<Int, BundleItem>

    fun getAllPurchasedBundlesNames(): String

    /**
     * model gives the offset and page, and type selects the kind of bundles to fetch.
     */
    suspend fun getBundles(model: BaseRequestModel, type: CustomBundleType): DataResult<Content<BundleItem>>

    suspend fun getCustomBundlesData(data: CustomData, model: BaseRequestModel, fromMainScreen: Boolean): DataResult<Content<BundleItem>>

    suspend fun updateBundles()

    /**
     * Refreshes one bundle from a full item and returns the new data in a non-null result.
     */
    suspend fun updateSingleBundle(item: BundleItem, type: CustomBundleType): DataResult<BundleItem>

    /**
     * Refreshes one bundle from its id alone; unlike updateSingleBundle, the result's value may be
     * null.
     */
    suspend fun updateSingleBundleById(itemId: Int, type: CustomBundleType): DataResult<BundleItem?>
}
