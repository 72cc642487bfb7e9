/*
 * Tests the set-top box screen saver in the TV activity under a television configuration by moving
 * the main looper's clock. With the time set to 11_000, the warning dialog shows after 1 second
 * and ScreenSaverActivity starts after 11 seconds in all. A key closes the saver and a key on the
 * warning restarts the count. Pausing the activity stops the count and unbinds its service.
 */
package com.tordanor.android.ui_stb

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+television")
class ScreenSaverTest {
    /**
     * Set in TestApp's also, before the activity below is built, so the activity reads this time.
     */
    private val app = TestApp().also { AppConfigProvider.config.screensaverTime = 11_000 }
    private val controller = Robolectric.buildActivity(StbSingleActivity::class.java).setup()

    @After
    fun stop() = app.server.stop()

    /**
     * idleFor advances the main looper's clock and runs the tasks due in that span, which is how
     * the timers fire.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The latest dialog only while it is showing; a dismissed one reads as null.
     */
    private val warning get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun afterTheTimeTheWarningThenTheScreenSaverShowsAndAKeyClosesIt() {
        pass(1)
        assertTrue(warning != null)
        pass(10)
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(ScreenSaverActivity::class.java.name, started.component!!.className)
        // Robolectric only records the started intent, so the test builds the saver activity from
        // it.
        val saver = Robolectric.buildActivity(ScreenSaverActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = saver.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        assertTrue("Image \"logo\"" in screen.dump())
        // One key's down and up; after it the saver must be finishing.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN))
        assertTrue(saver.isFinishing)
    }

    @Test
    fun aKeyOnTheWarningPlansTheScreenSaverAgain() {
        pass(1)
        // BACK dismisses the warning. Two more seconds bring a new one, so the key restarted the
        // count rather than ending it.
        warning!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNull(warning)
        pass(2)
        assertTrue(warning != null)
    }

    @Test
    fun aPausedActivityCancelsIt() {
        // Paused before any time passes, so 12 seconds, more than the 11 needed, bring neither
        // warning nor saver.
        controller.pause()
        pass(12)
        assertNull(warning)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun aPausedActivityUnbindsTheService() {
        // Zero seconds still runs the tasks already queued, which leave exactly one bound service
        // connection.
        pass(0)
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.size)
        controller.pause()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.isEmpty())
    }
}
