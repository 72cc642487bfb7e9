/*
 * Turns a received push message into a system notification that starts StartActivity with the
 * message's data.
 */
package com.tordanor.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import com.moengage.core.internal.SdkInstanceManager
import com.tordanor.android.StartActivity

/**
 * Shows the message as the app's notification in the push channel, with the context MoEngage was
 * initialised with. Its data's "title" and "message" are the text; tapping it starts the app with
 * the data as extras (a push's contentType and contentId).
 */
fun RemoteMessage.createMoEngageNotification() {
    // Without a default MoEngage instance there is no context, and the message is dropped without
    // a notification.
    val context = SdkInstanceManager.defaultInstance?.context ?: return
    // Each notification keeps its own intent: the request code is the notification's id.
    val id = messageId.hashCode()
    val intent = Intent(context, StartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Every data entry, title and message included, becomes a string extra on the intent.
    data.forEach { (key, value) -> intent.putExtra(key, value) }
    // The channel id is used as written. On Android 8 and later, the channel must already exist or
    // the notification is not shown. FLAG_UPDATE_CURRENT puts this message's extras on a pending
    // intent already held under the same id.
    val notification = NotificationCompat.Builder(context, "PUSH_NOTIFIACATION")
        .setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(data["title"])
        .setContentText(data["message"])
        .setAutoCancel(true)
        .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        .build()
    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
}
