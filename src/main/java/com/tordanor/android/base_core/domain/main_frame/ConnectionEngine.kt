package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider

/** Asks the backend whether it answers. */
interface ConnectionEngine {
    /** Makes a real request to the instance: true when it answers without an error. */
    suspend fun checkNetworkConnectionByRequest(): Boolean
}

/** The app's connection engine, once the component has made it. */
var connectionEngine: ConnectionEngine? = null

/** The running build's system provider. */
val systemProvider: SystemProvider?
    get() = AppConfigProvider.config.systemProvider
