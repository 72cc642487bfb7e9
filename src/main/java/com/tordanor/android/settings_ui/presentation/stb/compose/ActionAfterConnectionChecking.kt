/*
 * Runs a staged connectivity check and reports each stage through diagnosticFinished, whose
 * boolean is true only on the last report of a run.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.content.res.Resources

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun actionAfterConnectionChecking(
    connect: Boolean,
    diagnosticFinished: (Resources, CheckResults, Boolean) -> Unit,
    res: Resources,
    serverHost: String,
    serverUrl: URL,
) {
    if (!connect) {
        diagnosticFinished(
            res,
            CheckResults.INTERNET_OFF,
            true
        )
        return
    }

    // Interim report: the flag stays false because the server checks below still follow.
    diagnosticFinished(res, CheckResults.INTERNET_ON, false)
    val isServerReachable = withContext(Dispatchers.IO) {
        connectingResult(serverHost, serverUrl)
    }
    if (isServerReachable.not()) {
        diagnosticFinished(
            res,
            CheckResults.SERVER_FAIL,
            true
        )
    } else {
        // Reached only when the ping succeeded; a false result from the request check becomes
        // SERVER_ERROR, and true becomes SERVER_OK.
        val result = withContext(Dispatchers.IO) {
            checkNetworkConnectionByRequestResult()
        }
        diagnosticFinished(
            res,
            if (result.not()) CheckResults.SERVER_ERROR else CheckResults.SERVER_OK,
            true
        )
    }
}
