/*
 * Checks that NotificationEngine, after one notification is added, emits a list holding it and
 * then, once its delay has passed, an empty list.
 */
package com.tordanor.android.base_core.domain

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationEngineTest {
    @Test
    fun listIsEmittedWithTheNotificationThenWithoutItAfterTheDelay() = runBlocking {
        val notification = Notification(NotificationType.PROFILE_ADDED, "Kid", "", 1L)
        // UNDISPATCHED starts collecting before addNotification, and take(2) ends collection after
        // two lists. Each list is copied with toList, so the recorded value is a snapshot.
        val lists = async(start = CoroutineStart.UNDISPATCHED) {
            NotificationEngine.notificationBulkFlow.take(2).map { it.toList() }.toList()
        }
        NotificationEngine.addNotification(notification, false)
        // The timeout turns a missing second emission into a failure instead of a hang.
        assertEquals(listOf(listOf(notification), emptyList()), withTimeout(5000) { lists.await() })
    }
}
