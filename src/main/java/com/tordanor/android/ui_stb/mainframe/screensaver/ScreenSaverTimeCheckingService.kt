/*
 * Runs the idle timer in a bound service on the main looper. Each planScreenSaver drops the
 * pending callback and posts a new one, so only the latest plan counts. When the callback fires,
 * every observer added through the binder's service is told to start with a WARNING_SECONDS
 * warning.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.tordanor.android.base_core.domain.AppConfigProvider

/**
 * Counts the idle time from the last plan (the activity plans again at each key). When the
 * screen-saver time less the warning's seconds has passed, it tells its observers, who warn for
 * those seconds and then show the screen saver.
 */
class ScreenSaverTimeCheckingService : Service(), ScreenSaverTimeObservable {
    /**
     * Keeps insertion order and holds no duplicates, so an observer added twice is told once.
     */
    private val observers = LinkedHashSet<ScreenSaverTimeCheckObserver>()
    private val handler = Handler(Looper.getMainLooper())
    private val timeIsUp = Runnable {
        // Iterates over a copy, so observers may remove themselves while being notified.
        observers.toList().forEach { it.ifScreenSaverShouldBeStarted(WARNING_SECONDS) }
    }

    inner class ScreenSaverTimeCheckingServiceBinder : Binder() {
        fun getService(): ScreenSaverTimeObservable = this@ScreenSaverTimeCheckingService
    }

    override fun onBind(intent: Intent?): IBinder = ScreenSaverTimeCheckingServiceBinder()

    override fun addScreenSaverTimeCheckObserver(observer: ScreenSaverTimeCheckObserver) {
        observers += observer
    }

    override fun removeScreenSaverTimeCheckObserver(observer: ScreenSaverTimeCheckObserver) {
        observers -= observer
    }

    override fun planScreenSaver() {
        handler.removeCallbacks(timeIsUp)
        // Read as milliseconds: a screensaverTime of 60000 gives 50000 ms of idle time and then
        // the 10-second warning, and anything below 10000 is coerced to a 0 delay.
        val idleMillis = AppConfigProvider.config.screensaverTime - WARNING_SECONDS * 1000
        handler.postDelayed(timeIsUp, idleMillis.coerceAtLeast(0))
    }

    override fun onUnbind(intent: Intent?): Boolean {
        handler.removeCallbacks(timeIsUp)
        observers.clear()
        // Returning true asks the system to call onRebind for later clients.
        return true
    }

    companion object {
        /** How long the warning counts down before the screen saver shows. */
        const val WARNING_SECONDS = 10L
    }
}
