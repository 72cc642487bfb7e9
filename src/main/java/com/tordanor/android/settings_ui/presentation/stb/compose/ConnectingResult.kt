/*
 * Pings the server through the shared system provider; with no provider set it answers false, the
 * same as an unreachable server.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import com.tordanor.android.base_core.domain.main_frame.systemProvider

import java.net.URL

suspend fun connectingResult(
    serverHost: String,
    serverUrl: URL,
): Boolean {
    val systemProvider = systemProvider
    return if (systemProvider != null) systemProvider.pingConnectionForSure(serverHost, serverUrl)
    else false
}
