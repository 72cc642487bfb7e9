/*
 * Keeps a process-wide list of the notifications being shown. Each new notification goes out on
 * notificationFlow, and each change to the list goes out as a snapshot on notificationBulkFlow.
 * Every add and every removal runs on an IO coroutine and holds singleMutex, including during its
 * 350 ms delay, so they run one at a time. Each add launches its own removal. That removal waits
 * for the lock, so it runs only after the add has emitted on both flows.
 */
package com.tordanor.android.base_core.domain

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object NotificationEngine {
    /**
     * SupervisorJob stops one failed coroutine from cancelling the rest of the scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val singleMutex = Mutex()
    private val notificationList = CopyOnWriteArrayList<Notification>()
    /**
     * With no replay or buffer, a value emitted while nothing is collecting is dropped.
     */
    private val _notificationFlow = MutableSharedFlow<Notification>()
    val notificationFlow: SharedFlow<Notification> = _notificationFlow
    private val _notificationBulkFlow = MutableSharedFlow<MutableList<Notification>>()
    val notificationBulkFlow: SharedFlow<MutableList<Notification>> = _notificationBulkFlow

    private fun addToList(notification: Notification) {
        notificationList.add(notification)
        // The removal is launched while the caller still holds the lock, so it starts only after
        // this add finishes.
        removeNotificationWithDelay(notification)
    }

    private suspend fun removeNotificationFromList(notification: Notification) {
        singleMutex.withLock {
            delay(350)
            notificationList.remove(notification)
            // This emits a copy of the list. With no replay or buffer, emit suspends until every
            // collector takes it, and the lock stays held meanwhile.
            _notificationBulkFlow.emit(notificationList.toMutableList())
        }
    }

    private fun removeNotificationWithDelay(notification: Notification) {
        scope.launch {
            removeNotificationFromList(notification)
        }
    }

    fun addNotification(notification: Notification, needDelay: Boolean) {
        scope.launch {
            singleMutex.withLock {
                // needDelay adds a 350 ms wait before the insert, and the lock is held during that
                // wait.
                if (needDelay) delay(350)
                addToList(notification)
                _notificationBulkFlow.emit(notificationList.toMutableList())
                _notificationFlow.emit(notification)
            }
        }
    }

    fun sendFavoritesNotification(isAdded: Boolean) {
        // Only the type and the current time vary here. Both strings are empty, and the
        // notification is added without the pre-delay.
        addNotification(Notification(if (isAdded) NotificationType.FAVORITE_ADDED else NotificationType.FAVORITE_REMOVED, "", "", System.currentTimeMillis()), false)
    }
}
