package com.tordanor.android.base_core.domain.analytics

interface AnalyticsEngine {
    fun onEvent(event: AnalyticsEvent)
}
