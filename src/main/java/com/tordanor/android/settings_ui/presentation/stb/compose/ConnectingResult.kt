package com.tordanor.android.settings_ui.presentation.stb.compose

import coil.util._Contexts

import java.net.URL

suspend fun connectingResult(
    serverHost: String,
    serverUrl: URL,
): Boolean {
    val systemProvider = _Contexts.systemProvider
    // Without a system provider, the server counts as unreachable.
    return if (systemProvider != null) systemProvider.pingConnectionForSure(serverHost, serverUrl)
    else false
}
