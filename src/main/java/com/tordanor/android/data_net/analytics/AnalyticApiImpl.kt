/*
 * Posts analytics rows as plain UTF-8 text to one fixed URL through a single OkHttp client. Each
 * call moves to the IO dispatcher and blocks there until the response arrives; refused responses
 * and exceptions only produce a debug log line.
 */
package com.tordanor.android.data_net.analytics

import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The analytics service at [url].
 */
class AnalyticApiImpl(val url: String) {
    private val client = OkHttpClient()

    /** Posts one row to the service, off the main thread; a failure is logged, not thrown. */
    suspend fun sendEvent(row: String) = withContext(Dispatchers.IO) {
        try {
            // Built inside the try, so a malformed url throws here and is logged like a network
            // failure.
            val request = Request.Builder().url(url).post(RequestBody.create(MediaType.get("text/plain; charset=utf-8"), row)).build()
            // use closes the response whether or not it succeeded.
            client.newCall(request).execute().use {
                if (!it.isSuccessful) SPlog.d("Analytics", "row refused (${it.code()}): $row")
            }
        } catch (e: Exception) {
            SPlog.d("Analytics", "row not sent (${e.message}): $row")
        }
    }
}
