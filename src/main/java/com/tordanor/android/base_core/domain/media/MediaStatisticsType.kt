/*
 * The kinds of content used in playback statistics, each convertible to an analytics content type
 * by its name.
 */
package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType

/** The kind of content a played item is, for the media statistics. */
enum class MediaStatisticsType {
    TV,
    MOVIE,
    TV_SHOW,
    CATCHUP
}

/**
 * Uses valueOf on the name, so AnalyticsContentType must have a constant with the same name, or
 * this throws IllegalArgumentException.
 */
fun getContentTypeByStatisticType(type: MediaStatisticsType): AnalyticsContentType = AnalyticsContentType.valueOf(type.name)
