/*
 * Coroutine helpers that wait for connectivity, plus a URL syntax check. Both waits loop once per
 * second until a deadline and query the SystemProvider after each delay. The server-check variant
 * takes a device-dependent deadline from getMaxAwaitTimeBeforePing.
 */
package com.tordanor.android.base_core

import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.qa.SPlog
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object LauncherUtils {
    const val MAX_BREAK_TIME_FOR_PING: Int = 35000
    private const val MAX_AWAIT_TIME_FOR_PING: Int = 5000
    private const val MAX_AWAIT_TIME_FOR_PING_SDMC: Int = 27000
    private const val DELAY_TIME_BETWEEN_PINGS = 1000L

    /**
     * The SPA210 check selects a 27000 ms window; every other device gets 5000 ms.
     */
    private fun getMaxAwaitTimeBeforePing(): Int = if (MagicDevicesUtils.isTordanorSPA210()) MAX_AWAIT_TIME_FOR_PING_SDMC else MAX_AWAIT_TIME_FOR_PING

    suspend fun delayWhileNoConnection(
            systemProvider: SystemProvider
    ) {
        // This overload always waits up to 5000 ms, whatever the device, and returns the same way
        // on timeout as on success, so callers cannot tell the two apart.
        val endSecond = System.currentTimeMillis() + MAX_AWAIT_TIME_FOR_PING
        while (System.currentTimeMillis() < endSecond) {
            delay(DELAY_TIME_BETWEEN_PINGS)
            if (systemProvider.isNetworkAvailable()) {
                return
            }
        }
    }

    suspend fun delayWhileNoConnection(
        systemProvider: SystemProvider,
        url: String,
        resultURL: URL
    ): Boolean {
        val endTime = System.currentTimeMillis() + getMaxAwaitTimeBeforePing()
        while (System.currentTimeMillis() < endTime) {
            SPlog.d("UtilsCore",  " System.currentTimeMillis() ${System.currentTimeMillis()} endSecond $endTime")
            // Each check comes after the delay, so the first one happens about one second in, and
            // a 5000 ms window gives about five checks.
            delay(DELAY_TIME_BETWEEN_PINGS)
            if (systemProvider.isNetworkAvailable() && systemProvider.isServerConnectionCheck(resultURL, url)) {
                return true
            }
        }
        return false
    }

    fun urlValidation(url: String): Boolean {
        var valid = false
        // runBlocking blocks the calling thread until parsing ends, and any exception from URL or
        // toURI yields false.
        runBlocking {
            withContext(Dispatchers.IO) {
                valid = try {
                    URL(url).toURI()
                    true
                } catch (e: Exception) {
                    false
                }
            }
        }

        return valid
    }

}
