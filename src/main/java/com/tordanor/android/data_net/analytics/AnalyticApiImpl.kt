package com.tordanor.android.data_net.analytics

/**
 * The analytics service at [url].
 */
class AnalyticApiImpl(val url: String)
