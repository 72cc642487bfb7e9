package com.tordanor.android

import android.content.Context
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.data_net.analytics.AnalyticApiImpl

class AnalyticsEngineImpl(val api: AnalyticApiImpl, val context: Context) : AnalyticsEngine {
    override fun onEvent(event: AnalyticsEvent) {
    }
}
