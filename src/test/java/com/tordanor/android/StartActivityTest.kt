/*
 * Drives StartActivity under Robolectric and checks what it does on launch. It covers the splash
 * composed on a phone, the activity started after the splash and the extras handed on, the
 * orientation chosen by device, and the push notification channel it creates. Each test builds a
 * fresh StartActivity through start(). nextScreen() advances the main looper's clock and reads the
 * activity that was started.
 */
package com.tordanor.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private fun start(): StartActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java)
            .putExtra("contentType", "TV").putExtra("contentId", "42").putExtra("other", "x")
        return Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
    }

    private fun nextScreen(activity: StartActivity): Intent {
        // Advances the paused main looper's clock by 3100 ms so delayed posts, such as the move on
        // from the splash, run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun phoneShowsSplashThenMobileActivityWithExtras() {
        val activity = start()
        // The splash must be the first child of the content frame and must be a ComposeView. Its
        // dump is compared whole, node tree and indentation included.
        val splash = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        assertEquals("Box\n  Image \"pls_wait_screen_svg\"\n  CircularProgressIndicator\n", splash.dump())
        val next = nextScreen(activity)
        assertEquals(MobileSingleActivity::class.java.name, next.component?.className)
        assertEquals("TV", next.getStringExtra("contentType"))
        assertEquals("42", next.getStringExtra("contentId"))
        // On a phone the TRUE_ID_TOKEN extra is put with a null value, so hasExtra is true while
        // getStringExtra gives null.
        assertTrue(next.hasExtra("TRUE_ID_TOKEN"))
        assertNull(next.getStringExtra("TRUE_ID_TOKEN"))
        assertFalse(next.hasExtra("other"))
    }

    @Test
    fun tvBoxGoesToStbActivityWithExtrasAndKeepsOrientation() {
        // +television adds the TV qualifier to the current configuration before the activity is
        // built.
        RuntimeEnvironment.setQualifiers("+television")
        val activity = start()
        val next = nextScreen(activity)
        assertEquals(StbSingleActivity::class.java.name, next.component?.className)
        assertEquals("42", next.getStringExtra("contentId"))
        assertFalse(next.hasExtra("TRUE_ID_TOKEN"))
        // On a TV box StartActivity leaves the orientation unspecified instead of locking it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun orientationFollowsScreenWidth() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, start().requestedOrientation)
        // The first start on Robolectric's default small screen gets sensor portrait. Once the
        // smallest width is 720dp, the next start gets sensor landscape.
        RuntimeEnvironment.setQualifiers("sw720dp-w1280dp-h800dp")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, start().requestedOrientation)
    }

    @Test
    fun pushChannelIsMadeOnlyOnce() {
        start()
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.getNotificationChannel("PUSH_NOTIFIACATION")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertEquals("My channel description", channel.description)
        // The channel is changed as a user would change it. If the second start rebuilt the
        // channel, the original description would come back, so the last assert shows the channel
        // is left alone once it exists.
        channel.description = "changed by the user"
        manager.createNotificationChannel(channel)
        start()
        assertEquals("changed by the user", manager.getNotificationChannel("PUSH_NOTIFIACATION").description)
    }
}
