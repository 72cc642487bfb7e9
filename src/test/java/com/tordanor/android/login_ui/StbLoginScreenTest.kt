/*
 * Robolectric tests of the TV login screen, run under the television qualifier and driven only by
 * key events. pressKey walks the focus over the screen's focusable nodes with left and right D-pad
 * presses until it reaches the key that shows the wanted text, then presses Enter. A hook in press
 * runs after the key events but before the main looper idles. That hook lets a test wait, with the
 * looper held, for the use case's state to change, so the recomposition then sees the new state at
 * once. Screen text is checked in the ComposeView's dump.
 */
package com.tordanor.android.login_ui

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composition
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.isFocusable
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class StbLoginScreenTest {
    private val app = TestApp()
    private val vm = app.component.viewModelFactory.create(MobileLoginViewModel::class.java).apply { onCreateLogic() }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
        setContent { CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(this)) { StbLoginScreen(vm) } }
    }
    private val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    /**
     * beforeIdle runs after the key is released but before the looper runs the resulting work. A
     * state reached during it is therefore seen by the very next composition.
     */
    private fun press(code: Int, beforeIdle: () -> Unit = {}) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        beforeIdle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pressKey(key: String, beforeIdle: () -> Unit = {}) {
        val composition = Composition.all.first { it.context === activity }
        // The focusable nodes are treated as one row in composition order, so one right press
        // moves one step forward in the list.
        val focusable = composition.nodes.filter { it.modifier.isFocusable() }
        val target = focusable.indexOfFirst { node -> node.children.any { it.text == key } }
        // The start index is found once from the focused path, and the loop then counts each press
        // itself instead of reading the focus again.
        var at = focusable.indexOfFirst { it.path == composition.focusedPath }
        while (at != target) press(if (at < target) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT).also { at += if (at < target) 1 else -1 }
        press(KeyEvent.KEYCODE_ENTER, beforeIdle)
    }

    private fun pressOk() = pressKey("OK")

    /** Waits, the main looper still, until the login's state holds condition. */
    private fun awaitLoginState(condition: (LoginDomainState) -> Boolean) {
        // Polling ends after at most 5 s whether or not the condition holds, and the checks that
        // follow then show the outcome. The main looper is not run while it waits.
        val end = System.currentTimeMillis() + 5000
        while (!condition(app.component.loginUseCase.state.value) && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /** Moves the focus over the keyboard to each key of [text] with the D-pad and presses OK on it. */
    private fun typeOnKeyboard(text: String) = text.forEach { pressKey(it.toString()) }

    @Test
    fun provider1001TypedOnTheKeyboardLeadsToUsernameAndPasswordThenAProfileThenHome() {
        typeOnKeyboard("1001")
        // The provider's answer comes before the screen composes again, which goes from the provider
        // straight to the credentials (the keys then type into the new fields).
        pressKey("OK") { awaitLoginState { it is LoginDomainState.CredentialUsPsw } }
        await { "Username or e-mail" in screen.dump() }
        typeOnKeyboard("anna")
        // OK after the username moves on, so the next keys type into the password field, as the
        // dump check below shows.
        pressOk()
        typeOnKeyboard("anna-pass")
        val dump = screen.dump()
        // The password field shows one bullet per character, nine for "anna-pass". The username
        // field shows its text as typed.
        assertTrue(dump, "BasicTextField \"anna\"" in dump && "BasicTextField \"•••••••••\"" in dump)
        pressOk()
        await { "Select profile" in screen.dump() }
        assertTrue(screen.dump().let { "\"Anna\"" in it && "\"Kids\"" in it })
        // The first profile, Anna, has the focus.
        press(KeyEvent.KEYCODE_ENTER)
        await { app.component.masterBrain.destination.value == NavigationItems.HOME }
    }

    @Test
    fun anUnknownProviderShowsItsMessageAndThen1001GoesOn() {
        typeOnKeyboard("9999")
        // The answer comes before the screen composes again: the form stays on the screen and shows the new error.
        pressKey("OK") { awaitLoginState { (it as? LoginDomainState.PROVIDER)?.loginStateErrorBlock != null } }
        assertTrue(screen.dump(), "Unknown provider" in screen.dump())
        // Delete is pressed four times, once for each digit of 9999, so the field is empty before
        // 1001 is typed.
        repeat(4) { pressKey("Delete") }
        typeOnKeyboard("1001")
        pressKey("OK") { awaitLoginState { it is LoginDomainState.CredentialUsPsw } }
        await { "Username or e-mail" in screen.dump() }
    }

    @Test
    fun anEmptyProviderIsRefusedWithItsMessage() {
        // OK with no digits typed gives the same length message as a too-short ID.
        pressOk()
        assertTrue("A provider ID has 3 to 60 digits" in screen.dump())
    }
}
