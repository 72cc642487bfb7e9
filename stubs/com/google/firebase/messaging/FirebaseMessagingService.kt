// Stand-in for Firebase Cloud Messaging's service (see README; FCM needs Google Play services): the
// system starts the app's messaging service with a message's data as the intent's extras, and the
// service is handed them as a RemoteMessage.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.UUID

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        val data = extras?.keySet()?.associateWith { extras.getString(it).orEmpty() }.orEmpty()
        // Each delivery gets a fresh random id here; with FCM the id comes from the message
        // itself.
        onMessageReceived(RemoteMessage(data, UUID.randomUUID().toString()))
        return START_NOT_STICKY
    }
}

class RemoteMessage(val data: Map<String, String>, val messageId: String?)
