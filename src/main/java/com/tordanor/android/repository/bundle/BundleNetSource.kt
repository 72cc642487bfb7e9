/*
 * Collects all bundles of one kind by requesting page after page until the server marks a page as
 * the last.
 */
package com.tordanor.android.repository.bundle

import com.tordanor.android.base_core.domain.CustomData
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.repository.gateways.net.BackendApi

class BundleNetSource(val api: BackendApi) {
    /** Every bundle of that kind by id, page after page; null when a page fails. */
    suspend fun getBundles(data: CustomData): Map<Int, BundleItem>? {
        // Keyed by id, so a bundle that appears on several pages keeps the copy from the latest
        // page.
        val bundles = mutableMapOf<Int, BundleItem>()
        var page = 0
        while (true) {
            // page++ asks for page 0 first, then 1, 2 and so on; one failed page throws away what
            // the earlier pages gave.
            val content = api.getCustomBundlesData(data, BaseRequestModel(0, page++), false).data ?: return null
            content.items?.associateByTo(bundles) { it.id }
            // This is the loop's only normal exit, so it ends only when a page's isLastPage is
            // true.
            if (content.isLastPage) return bundles
        }
    }
}
