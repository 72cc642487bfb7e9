/*
 * Gives default methods for the build flag and the network checks; the connectivity check needs
 * appContext to be set. The server check first opens a plain socket and only then makes an HTTP
 * request, and each step has the same timeout.
 */
package com.tordanor.android.base_core.domain

import android.content.Context
import android.net.ConnectivityManager
import com.tordanor.android.BuildConfig
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL

/** What the build the app runs as offers; the TrueVision build signs its users in through TrueID. */
interface SystemProvider {
    fun isTrueVision(): Boolean = BuildConfig.TRUE_VISION

    /** Whether the device is connected to a network, as its connectivity service tells. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean =
        appContext?.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    /** Whether the server at [url] takes a connection on its host [host]. */
    fun pingConnectionForSure(host: String, url: URL): Boolean = try {
        Socket().use { it.connect(InetSocketAddress(host, if (url.port != -1) url.port else url.defaultPort), PING_TIMEOUT) }
        true
    } catch (e: Exception) {
        // Any failure, such as an unknown host or a timeout, counts as unreachable.
        false
    }

    /** Whether the server at [url] answers an HTTP request, with any status short of a server error. */
    fun isServerConnectionCheck(url: URL, host: String): Boolean = pingConnectionForSure(host, url) && try {
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = PING_TIMEOUT
        connection.readTimeout = PING_TIMEOUT
        try {
            // Any status below 500 counts as up: 404 gives true and 503 gives false.
            connection.responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        false
    }

    companion object {
        /**
         * In milliseconds, applied separately to the socket connect and to the HTTP connect and
         * read, so a failing check can take several times this long.
         */
        private const val PING_TIMEOUT = 3000

        /** The application, which the app sets at its start, for the system services. */
        var appContext: Context? = null
    }
}
