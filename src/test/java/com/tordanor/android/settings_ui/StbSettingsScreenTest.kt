/*
 * Drives the TV-box settings screen with D-pad keys on the ScreenTest fixture; one test also runs
 * the full TV-box activity. settings logs in and shows the screen with a model from the view model
 * factory. pressOn collects the focusable nodes of that activity's composition and counts how far
 * the focus is from the node that shows a given text. It presses down or up that many times and
 * then Enter. check starts the network check and advances the main looper 1.5 s for its outcome.
 * The network tests vary the server: running, stopped, replaced by a socket that closes every
 * connection, or with no active network at all.
 */
package com.tordanor.android.settings_ui

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.compose.runtime.Composition
import androidx.compose.ui.isFocusable
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.await
import com.tordanor.android.shownNotifications
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsScreen
import com.tordanor.android.ui_mobile.ScreenTest
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.net.ServerSocket
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class StbSettingsScreenTest : ScreenTest() {
    private fun settings(user: String = "anna") {
        app.login(user)
        val model = factory.create(StbSettingsViewModel::class.java)
        show { StbSettingsScreen(model) }
    }

    /** Moves the focus with the D-pad to the focusable item showing [text] on [on]'s screen and presses OK on it. */
    private fun pressOn(text: String, on: Activity = activity) {
        val view = on.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        await { "\"$text\"" in view.dump() }
        // The composition is chosen by its context, so the right one is used when two activities
        // are live, as in the profile test.
        val composition = Composition.all.first { it.context === on }
        val focusable = composition.nodes.filter { it.modifier.isFocusable() }
        // The target is the last focusable node that has a descendant whose text equals the given
        // text exactly.
        val target = focusable.indexOfLast { node -> node.walk().any { it.text == text } }
        // The focus starts at the focusable whose path equals the composition's focused path.
        var at = focusable.indexOfFirst { it.path == composition.focusedPath }
        // The loop counts one step per press: from index 1 to target 3 it sends two downs, then
        // stops.
        while (at != target) press(if (at < target) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP, view).also { at += if (at < target) 1 else -1 }
        press(KeyEvent.KEYCODE_ENTER, view)
    }

    private fun press(code: Int, view: ComposeView = screen) {
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses Check on the network details: the lines check, and after 1.5 s the outcome comes. */
    private fun check(vararg outcome: String) {
        pressOn("Check")
        // Right after the press, before the looper's clock moves on, the screen must show
        // "Checking".
        assertTrue("\"Checking\"" in screen.dump())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        awaitShown(*outcome)
    }

    @Test
    fun eachEntryListedOpensItsScreenAndBackReturnsToTheList() {
        settings()
        // Only the entries that open a TV-box screen are listed, each with a text its screen shows.
        val entries = mapOf("Account" to "anna", "Profiles" to "Kids", "About" to "1.0", "Network details" to "Check")
        awaitShown(*entries.keys.toTypedArray())
        // Each focusable's label is the first text found in its subtree, read in composition
        // order, so the comparison below also checks the order of the entries.
        val listed = Composition.all.first { it.context === activity }.nodes.filter { it.modifier.isFocusable() }.map { node -> node.walk().firstNotNullOf { it.text } }
        assertEquals(entries.keys.toList(), listed)
        entries.forEach { (entry, shown) ->
            pressOn(entry)
            awaitShown(shown)
            // Back goes through the activity's back dispatcher, and the wait after it needs all
            // the entries shown again.
            activity.onBackPressedDispatcher.onBackPressed()
            awaitShown(*entries.keys.toTypedArray())
        }
    }

    @Test
    fun theNetworkCheckReachesTheServerAndFailsOnceItStops() {
        settings()
        pressOn("Network details")
        check("Internet: on", "Server: OK")
        app.server.stop()
        check("Internet: on", "Server: unreachable")
    }

    @Test
    fun aServerThatTakesTheConnectionButNoRequestIsAServerError() {
        settings()
        pressOn("Network details")
        app.server.stop()
        // A plain socket is opened on the server's former port and closes every connection it
        // accepts, so the check can connect but never gets a reply to its request.
        val socket = ServerSocket(URL(app.server.url).port)
        // runCatching ends the loop without an error once socket.close makes accept throw.
        thread(isDaemon = true) { runCatching { while (true) socket.accept().close() } }
        check("Server: error")
        socket.close()
    }

    @Test
    fun withoutANetworkTheServerIsNotAsked() {
        settings()
        pressOn("Network details")
        // Removing the active network info makes the connectivity manager report that there is no
        // network.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        check("Internet: off")
        // With no network, the server line must stay "Not checked".
        assertTrue("\"Not checked\"" in screen.dump())
    }

    @Test
    fun okOnAProfileOnTheTvBoxSetsItActiveAndTheOnScreenNotificationTellsIt() {
        // The full TV-box activity is used here instead of the fixture's, so the pressOn calls
        // below are given it.
        val stb = Robolectric.buildActivity(StbSingleActivity::class.java).setup().get()
        app.login("olle")
        // The provider's announcements take the focus once home; they are closed first.
        val frame = stb.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        await { "\"Close all\"" in frame.dump() }
        assertTrue(frame.tap("Close all"))
        // Settings is opened through the app's navigation action, not by key presses.
        app.component.masterBrain.onAction(BrainAction.NavigateAction(null, NavigationItems.SETTINGS, NavigationItems.SETTINGS, null, false))
        pressOn("Profiles", stb)
        pressOn("Olle", stb)
        // One on-screen notification must consist of exactly these two lines: the profile name,
        // then the message.
        await { listOf("Olle", "The profile is active now") in shownNotifications(stb) }
    }
}
