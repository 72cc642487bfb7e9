/*
 * One shared slot for the engine, which reads null until initialize has run, so every caller must
 * handle null.
 */
package com.tordanor.android.base_core.domain.analytics

/**
 * Holds the app's analytics engine, set once the remote config has been fetched. Kotlin code reads
 * it as `analyticsEngine`, the rest through getAnalyticsEngine().
 */
object AnalyticsEngineProvider {
    /**
     * Volatile, so an engine set on one thread is seen by readers on any other.
     */
    @JvmField
    @Volatile
    var analyticsEngine: AnalyticsEngine? = null

    fun getAnalyticsEngine(): AnalyticsEngine? = analyticsEngine

    fun initialize(engine: AnalyticsEngine) {
        analyticsEngine = engine
    }
}
