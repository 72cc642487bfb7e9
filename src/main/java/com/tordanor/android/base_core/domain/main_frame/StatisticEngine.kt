/*
 * Times playback with the monotonic elapsedRealtime clock. The expected order is onGetUrl, then
 * onMediaStart, then onMediaStop. Each call logs the gap since the step before it, and a zero
 * timestamp means that step has not happened.
 */
package com.tordanor.android.base_core.domain.main_frame

import android.os.SystemClock
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.qa.SPlog

/** Gathers the media statistics of the app's playback. */
object StatisticEngine {
    val statGatherImpl = StatGather()
}

/**
 * Times the item being played: how long after getting its url it started, and how long each of its
 * plays lasted until the stop. Both go to the log.
 */
class StatGather {
    private var item = ""
    private var urlAt = 0L
    private var startedAt = 0L

    fun onGetUrl(id: Long, type: MediaStatisticsType?) {
        item = "$type $id"
        urlAt = SystemClock.elapsedRealtime()
    }

    fun onMediaStart() {
        startedAt = SystemClock.elapsedRealtime()
        // urlAt is zeroed after logging, so a restart without a new url logs no delay; for
        // example, a url at 1000 and a start at 1350 log 350 ms.
        if (urlAt != 0L) SPlog.d("Statistic", "$item started ${startedAt - urlAt} ms after its url")
        urlAt = 0L
    }

    fun onMediaStop() {
        // startedAt returns to zero, so a second stop in a row logs nothing.
        if (startedAt != 0L) SPlog.d("Statistic", "$item played ${SystemClock.elapsedRealtime() - startedAt} ms")
        startedAt = 0L
    }
}
