/*
 * Drives the set-top-box single activity under Robolectric with a television qualifier. Each test
 * feeds it remote keys and Back presses, then checks the Compose tree's text dump. Every test gets
 * a fresh activity and test app, and the app's server is stopped after each one. The key and Back
 * helpers idle the main looper so focus moves settle before the dump is read, while the await
 * calls wait on conditions that depend on the server's answers. Sign-in must come before any home
 * or navigation step, because the announcements it closes hold the focus otherwise.
 */
package com.tordanor.android.ui_stb

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.NotificationEngine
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
    /**
     * Declared before controller, so it is constructed first: Kotlin initialises properties in
     * declaration order.
     */
    private val app = TestApp()
    private val controller = Robolectric.buildActivity(StbSingleActivity::class.java).setup()
    /**
     * A getter rather than a stored value, so every read looks at the current view tree; the !!
     * fails the test at once if the content frame is missing.
     */
    private val content get() = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
    /**
     * The first child is taken as the Compose root; the notification view test shows that other
     * views, such as the notification view, sit beside it in the same frame.
     */
    private val screen get() = content.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    /**
     * Each text is wrapped in quotes so only a whole text node matches: "TV" is searched as
     * "\"TV\"", so a node reading Live TV does not count.
     */
    private fun awaitShown(vararg texts: String) = await { screen.dump().let { dump -> texts.all { "\"$it\"" in dump } } }

    /**
     * Sends a down and then an up, as a remote does, and then idles the main looper so the posted
     * focus and recomposition work runs before the caller reads the dump.
     */
    private fun key(code: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back() {
        // Goes through the dispatcher, as the system Back would, so the callbacks registered there
        // receive it.
        controller.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signs olle in and closes the provider's announcements, which take the focus once home. */
    private fun signIn() {
        app.login("olle")
        awaitShown("Close all")
        // tap returns whether a node with that text was found and clicked; asserting it stops the
        // test here rather than at a later, less clear wait.
        assertTrue(screen.tap("Close all"))
        // Waiting until the button is gone makes sure the key presses that follow reach home and
        // not the announcements.
        await { "Close all" !in screen.dump() }
    }

    @Test
    fun theLoginLeadsHomeAndTheNavBarOpensTheSections() {
        // Waits for the login screen so the activity has reached its first screen before the
        // login.
        await { "Provider ID" in screen.dump() }
        signIn()
        awaitShown("Live now", "News 24", "TV", "Movies")
        // Back on a section opens the nav bar at its entry; down to Movies, OK opens them.
        back()
        await { "Home\" [focused" in screen.dump() }
        // The bar's order runs Home, TV, EPG, Movies, so three downs from Home land on Movies; the
        // later test reaches TV with one down and here EPG is one up from Movies.
        repeat(3) { key(KeyEvent.KEYCODE_DPAD_DOWN) }
        assertTrue("Movies\" [focused" in screen.dump())
        key(KeyEvent.KEYCODE_ENTER)
        awaitShown("Paper Moons")
        // Back opens the bar again at Movies; up to the EPG, whose grid shows under the bar too.
        back()
        key(KeyEvent.KEYCODE_DPAD_UP)
        key(KeyEvent.KEYCODE_ENTER)
        awaitShown("Morning News", "Settings")
        // Back opens the bar at the EPG, and Back on the bar asks to leave.
        back()
        assertTrue("EPG\" [focused" in screen.dump())
        back()
        awaitShown("Exit the app?")
    }

    @Test
    fun okOnAnEntryGivesItsSectionTheFocusAndBackGivesItToTheEntry() {
        signIn()
        awaitShown("Live now")
        back()
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        key(KeyEvent.KEYCODE_ENTER)
        // OK on the TV entry moves focus into the section, onto a node reading News; one down then
        // reaches the first channel row.
        await { "\"News\" [focused" in screen.dump() }
        key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue("\"1 News 24\" [focused" in screen.dump())
        back()
        // Back from inside the section returns focus to the entry that opened it, not to Home.
        assertTrue("\"TV\" [focused" in screen.dump())
    }

    @Test
    fun theProvidersAnnouncementsShowWithNextAndIRemember() {
        app.login("olle")
        // 1/2 counts the announcements: there are two in all, and the first one is shown.
        awaitShown("1/2", "Welcome to PlayGo", "Five new channels this month.", "Close all", "Next")
        // The remote: right to Next, OK; the last one's I remember takes the focus, OK closes them.
        key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Focus starts on the first button, so one right reaches Next.
        key(KeyEvent.KEYCODE_ENTER)
        awaitShown("2/2", "Catch-up")
        assertTrue("\"I remember\"" in screen.dump().substringAfter("Button [focused]"))
        key(KeyEvent.KEYCODE_ENTER)
        await { "I remember" !in screen.dump() }
    }

    @Test
    fun aNotificationViewTakenOffTheScreenNoLongerFillsItsList() {
        // single fails unless exactly one notification view sits in the content frame.
        val removed = (0 until content.childCount).map(content::getChildAt).filterIsInstance<StbNotificationView>().single()
        content.removeView(removed)
        val attached = StbNotificationView(controller.get()).also { content.addView(it) }
        // Runs the attach work posted to the main looper before the notification goes out.
        shadowOf(Looper.getMainLooper()).idle()
        NotificationEngine.sendFavoritesNotification(true)
        await { attached.notificationAdapter.currentList.isNotEmpty() }
        // Idles again so anything posted for the removed view has run before its list is checked
        // empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(removed.notificationAdapter.currentList.isEmpty())
    }
}
