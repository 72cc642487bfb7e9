package com.tordanor.android.base_core.domain.analytics

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleProduct

sealed class AnalyticsEvent {
    class Login(val profiles: List<Profile>?) : AnalyticsEvent()

    object ProfileSelected : AnalyticsEvent()

    /** The add-on products of each purchased bundle, by bundle id. */
    class BundlesEvent(bundles: Map<Int, BundleItem>) : AnalyticsEvent() {
        val bundles: Map<Int, List<BundleProduct>?> = bundles.mapValues { it.value.products }
    }
}
