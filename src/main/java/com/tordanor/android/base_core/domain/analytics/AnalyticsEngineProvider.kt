package com.tordanor.android.base_core.domain.analytics

/**
 * Holds the app's analytics engine, set once the remote config has been fetched.
 */
object AnalyticsEngineProvider {
    @JvmField
    @Volatile
    var analyticsEngine: AnalyticsEngine? = null

    fun initialize(engine: AnalyticsEngine) {
        analyticsEngine = engine
    }
}
