/*
 * The contract for an analytics engine; AnalyticsEngineProvider holds the one instance that the
 * app's events go to.
 */
package com.tordanor.android.base_core.domain.analytics

import android.content.Context

interface AnalyticsEngine {
    fun onEvent(event: AnalyticsEvent)

    /** The start position a play or stop event carries, for content [fullLength] seconds long. */
    fun getStartPosition(fullLength: String): String

    fun initMoengageInAppMessages(context: Context)
}
