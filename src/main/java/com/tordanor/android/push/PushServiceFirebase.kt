/*
 * Handles Firebase Cloud Messaging callbacks for incoming push messages and refreshed tokens. Each
 * message's data map is checked to see whether MoEngage sent it. MoEngage payloads go straight to
 * the MoEngage SDK. Any other message is posted to the main looper, where MoEngage is built and
 * initialised before the message is turned into a notification. New tokens go only to AppsFlyer.
 */
package com.tordanor.android.push

import android.os.Handler
import android.os.Looper
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.moengage.core.MoEngage
import com.moengage.pushbase.internal.Evaluator
import com.tordanor.android.BuildConfig
import com.tordanor.android.base_core.qa.SPlog

class PushServiceFirebase : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        SPlog.d("ContentValues", "Message ${remoteMessage.messageId} ")
        SPlog.d("ContentValues", "Message ${remoteMessage.data} ")
        // The routing decision rests only on the message's data map, so a message carrying just a
        // notification block is checked by its data alone.
        if (Evaluator.getInstance().isFromMoEngagePlatform(remoteMessage.data)) {
            MoEngage.getInstance().passPushPayload(applicationContext, remoteMessage.data)
        } else {
            // Messages from other platforms are handled on the main thread
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    // MoEngage is initialised with the build's app id before
                    // createMoEngageNotification runs, and the let discards the initialise result.
                    MoEngage.Builder(this, BuildConfig.MOENGAGE_APP_ID).build()
                        .initialise()
                        .let {
                            remoteMessage.createMoEngageNotification()
                        }
                }
            )
        }
    }

    override fun onNewToken(token: String) {
        SPlog.d("ContentValues", "Refreshed token received")

        // The token is registered with AppsFlyer for uninstall tracking, and this method does
        // nothing else with it.
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
    }
}
