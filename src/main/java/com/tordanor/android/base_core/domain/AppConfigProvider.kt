package com.tordanor.android.base_core.domain

/**
 * The running app's configuration. Kotlin code reads it as `config`, the rest through getConfig().
 */
object AppConfigProvider {
    @JvmField
    var config = AppConfig()

    fun getConfig(): AppConfig = config
}

/**
 * instanceUrl is the backend the API talks to; empty keeps the API as it is.
 */
class AppConfig(var instanceUrl: String = "")
