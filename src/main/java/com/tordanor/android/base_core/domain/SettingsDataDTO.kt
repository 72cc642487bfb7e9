/*
 * Both getters parse instanceUrl at each read; an empty or malformed value throws
 * MalformedURLException.
 */
package com.tordanor.android.base_core.domain

import java.net.URL

/** What the settings screens read from the running app: its instance, whose host the network check reaches. */
class SettingsDataDTO(val instanceUrl: String) {
    val serverUrl: URL get() = URL(instanceUrl)
    val serverHost: String get() = serverUrl.host
}
