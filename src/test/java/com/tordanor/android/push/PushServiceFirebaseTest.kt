/*
 * Feeds Firebase messaging intents to the app's push service under Robolectric and checks where
 * each message ends up. deliver builds the intent from key-value extras, creates and starts the
 * service, then idles the main looper. Plain messages must appear as system notifications, which
 * the test reads back through the shadow NotificationManager. Messages with a moengage key go
 * instead to MoEngage's recorded push payloads and shown campaigns. The default SDK instance is
 * cleared in init, and the campaign test sets one with a subscriber attribute before it delivers.
 */
package com.tordanor.android.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.moengage.core.MoEngage
import com.moengage.core.internal.SdkInstance
import com.moengage.core.internal.SdkInstanceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceFirebaseTest {
    init {
        // JUnit makes a new instance for each test, so clearing it here stops the user set by the
        // campaign test from carrying into other tests.
        SdkInstanceManager.defaultInstance = null
    }

    private val notifications
        get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { intent.putExtra(it.first, it.second) }
        // The service is created and then given the intent through startCommand with flags 0 and
        // start id 1, as a start request would deliver it.
        Robolectric.buildService(PushServiceFirebase::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun otherPushesShowTheAppsNotificationsInThePushChannelEachOpeningItsContent() {
        deliver("title" to "Match tonight", "message" to "At 20:00", "contentId" to "42")
        deliver("title" to "New film", "contentId" to "43")
        // Notifications are keyed by their title extra, so two with the same title would collapse
        // into one entry.
        val byTitle = notifications.associateBy { it.extras.getString(Notification.EXTRA_TITLE) }
        assertEquals("PUSH_NOTIFIACATION", byTitle.getValue("Match tonight").channelId)
        // The shadow of the content PendingIntent gives back the Intent it was made from, so the
        // contentId a tap would open can be read.
        assertEquals("42", shadowOf(byTitle.getValue("Match tonight").contentIntent).savedIntent.getStringExtra("contentId"))
        assertEquals("43", shadowOf(byTitle.getValue("New film").contentIntent).savedIntent.getStringExtra("contentId"))
    }

    @Test
    fun moEngagePushGoesToMoEngage() {
        deliver("moengage" to "1", "title" to "Offer")
        assertEquals("Offer", MoEngage.pushPayloads.last()["title"])
        // A MoEngage message must not also post one of the app's own notifications.
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun moEngageShowsAnInAppCampaignOnlyWhenItsConditionsHoldForTheUser() {
        MoEngage.shownCampaigns.clear()
        SdkInstanceManager.defaultInstance = SdkInstance(RuntimeEnvironment.getApplication(), "app").apply { userAttributes["subscriber_id"] = "7" }
        // Builds a single "and" filter that asks for the user's subscriber_id to be the given id.
        // With the user set to 7, the campaign for 7 passes and the one for 8 does not.
        fun conditions(id: String) = """{"filter_operator":"and","filters":[{"name":"subscriber_id","data_type":"string","operator":"is","value":"$id","negate":false}]}"""
        deliver("moengage" to "1", "title" to "For 7", "conditions" to conditions("7"))
        deliver("moengage" to "1", "title" to "For 8", "conditions" to conditions("8"))
        assertEquals(listOf("For 7"), MoEngage.shownCampaigns.map { it["title"] })
    }
}
