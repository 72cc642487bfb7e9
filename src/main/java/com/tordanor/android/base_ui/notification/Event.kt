/*
 * Wraps the notification engine's flow in a LiveData that collects on the main dispatcher while it
 * has active observers, and stops when the last one goes.
 */
package com.tordanor.android.base_ui.notification

import android.content.Context
import androidx.lifecycle.LiveData
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The app's events as the views observe them. */
object Event {
    /** NotificationEngine's notifications, on the main thread, while the data has observers. */
    fun notificationLiveData(context: Context): LiveData<Notification?> = object : LiveData<Notification?>() {
        private var job: Job? = null

        override fun onActive() {
            // A new scope and job are made on each activation; onInactive cancels that job, so
            // only one collection runs at a time.
            job = CoroutineScope(Dispatchers.Main).launch { NotificationEngine.notificationFlow.collect { value = it } }
        }

        override fun onInactive() {
            job?.cancel()
        }
    }
}
