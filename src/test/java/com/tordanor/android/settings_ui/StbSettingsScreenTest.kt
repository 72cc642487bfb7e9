package com.tordanor.android.settings_ui

import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.runtime.Composition
import androidx.compose.ui.isFocusable
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsScreen
import com.tordanor.android.ui_mobile.ScreenTest
import java.net.ServerSocket
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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

    /** Moves the focus with the D-pad to the focusable item showing [text] and presses OK on it. */
    private fun pressOn(text: String) {
        awaitShown(text)
        val composition = Composition.all.first { it.context === activity }
        val focusable = composition.nodes.filter { it.modifier.isFocusable() }
        val target = focusable.indexOfFirst { node -> node.walk().any { it.text == text } }
        var at = focusable.indexOfFirst { it.path == composition.focusedPath }
        while (at != target) press(if (at < target) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP).also { at += if (at < target) 1 else -1 }
        press(KeyEvent.KEYCODE_ENTER)
    }

    private fun press(code: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Presses Check on the network details: the lines check, and after 1.5 s the outcome comes. */
    private fun check(vararg outcome: String) {
        pressOn("Check")
        assertTrue("\"Checking\"" in screen.dump())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        awaitShown(*outcome)
    }

    @Test
    fun aboutAndAccountShowTheAppsAndTheAccountsValues() {
        settings()
        pressOn("About")
        awaitShown("About", "PlayGo", "1.0")
        activity.onBackPressedDispatcher.onBackPressed()
        pressOn("Account")
        awaitShown("Username", "anna")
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
        val socket = ServerSocket(URL(app.server.url).port)
        thread(isDaemon = true) { runCatching { while (true) socket.accept().close() } }
        check("Server: error")
        socket.close()
    }

    @Test
    fun withoutANetworkTheServerIsNotAsked() {
        settings()
        pressOn("Network details")
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        check("Internet: off")
        assertTrue("\"Not checked\"" in screen.dump())
    }
}
