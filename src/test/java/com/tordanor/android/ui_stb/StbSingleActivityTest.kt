package com.tordanor.android.ui_stb

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_ui.notification.StbNotificationView
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+television")
class StbSingleActivityTest {
    private val app = TestApp()
    private val controller = Robolectric.buildActivity(StbSingleActivity::class.java).setup()
    private val content get() = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
    private val screen get() = content.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    private fun awaitShown(vararg texts: String) = await { screen.dump().let { dump -> texts.all { "\"$it\"" in dump } } }

    private fun key(code: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back() {
        controller.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theLoginLeadsHomeAndTheNavBarOpensTheSections() {
        await { "Provider ID" in screen.dump() }
        app.login("olle")
        awaitShown("Live now", "News 24", "TV", "Movies")
        // Back on a section opens the nav bar at its first entry; down to Movies, OK opens them.
        back()
        await { "Home\" [focused" in screen.dump() }
        repeat(3) { key(KeyEvent.KEYCODE_DPAD_DOWN) }
        assertTrue("Movies\" [focused" in screen.dump())
        key(KeyEvent.KEYCODE_ENTER)
        awaitShown("Paper Moons")
        // Back opens the bar again, and Back on the bar asks to leave.
        back()
        back()
        awaitShown("Exit the app?")
    }

    @Test
    fun aProfileChangeShowsTheOnScreenNotification() {
        app.login("olle")
        awaitShown("Live now")
        NotificationEngine.addNotification(Notification(NotificationType.PROFILE_CHANGED, "Kids", "", 0), false)
        val view = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<StbNotificationView>().single()
        await {
            view.measure(0, 0)
            view.layout(0, 0, 1000, 1000)
            (0 until view.childCount).map { view.getChildAt(it) }.any { item ->
                item.findViewById<TextView>(com.playgo.android.R.id.stb_notification_item_message)?.text == "The profile is active now"
            }
        }
    }
}
