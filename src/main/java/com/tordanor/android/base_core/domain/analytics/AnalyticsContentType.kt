/*
 * Names each kind of content as the analytics rows, MoEngage and AppsFlyer expect it. It maps to
 * MediaStatisticsType by constant name, and valueOf throws if that enum lacks the name.
 */
package com.tordanor.android.base_core.domain.analytics

import com.tordanor.android.base_core.domain.media.MediaStatisticsType

/** A kind of content, as the analytics rows, MoEngage and AppsFlyer each name it. */
enum class AnalyticsContentType(val type: String, val moengageType: String, val appsFlyerType: String) {
    TV("tv", "Live TV", "live_tv"),
    MOVIE("movie", "Movie", "movie"),
    TV_SHOW("tv_show", "TV Show", "tv_show"),
    CATCHUP("catchup", "Catch-up", "catchup")
}

/** The media-statistics kind of the same content; both enums name their kinds alike. */
fun AnalyticsContentType.getMediaStatisticContentTypeByAnalyticContentType(): MediaStatisticsType =
    MediaStatisticsType.valueOf(name)
