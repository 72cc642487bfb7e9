/*
 * Tests the TV-box live TV screen with the television qualifier. A test app that is already logged
 * in makes the view model and starts it, and a ComponentActivity composes the screen inside
 * providers for a nav bar controller, the app's media engine and a localizator. Tests send key
 * codes to the ComposeView and idle the main looper after each one. They read the tuned channel
 * from the TV use case's model state, and the screen mode from the view model's uiState. Digit
 * entry is given 2 s of looper time before the channel is checked. After each test the media
 * engine's player is reset and the server stopped.
 */
package com.tordanor.android.tv_ui

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvScreen
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvScreenTopKeyHandler
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class StbTvScreenTest {
    private val app = TestApp().apply { login("olle") }
    /**
     * The nav bar controller is kept in a field, so tests can read and set its open state from
     * outside the composition.
     */
    private val navBar = NavBarController()
    private val vm = app.component.viewModelFactory.create(StbTvViewModel::class.java).apply { onCreateLogic() }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent {
        CompositionLocalProvider(LocalNavBarController provides navBar, LocalMediaController provides app.component.mediaEngine, LocalAppLocalizator provides AppLocalizator(this)) { StbTvScreen(vm) }
    } }
    private val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    /**
     * This is the name of the channel that the TV use case holds as its model object, or null
     * while it holds none.
     */
    private val selected get() = vm.tvUseCase.modelObjectState.value?.name

    @After
    fun stop() {
        // The player is reset before the server stops.
        app.component.mediaEngine.resetPlayerIfNeed(true, true, true)
        app.server.stop()
    }

    /**
     * Codes are sent in order, each as a down and up pair followed by an idle, so each key is
     * handled before the next is sent.
     */
    private fun press(vararg codes: Int) = codes.forEach {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The text is matched as given, with no quotes added: "1 News 24" also matches inside a longer
     * text, and callers add quotes when they need a whole text.
     */
    private fun awaitShown(text: String) = await { text in screen.dump() }

    @Test
    fun digitsPickAChannelByNumberAndTheTvKeyTheRecentOne() {
        awaitShown("1 News 24")
        awaitShown("10 Cartoon Land")
        // Two downs reach News 24 and Enter tunes it; this makes it the channel the TV key returns
        // to later.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        await { selected == "News 24" }
        // No channel 12: the nearest number below it, 10.
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2)
        // Two seconds of looper time let the digit entry finish, and 12 then resolves to channel
        // 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        await { selected == "Cartoon Land" }
        // After 10 was tuned, the TV key must bring back the channel tuned before it.
        press(KeyEvent.KEYCODE_TV)
        await { selected == "News 24" }
    }

    @Test
    fun backLeavesACategoryForTheRowsAndOpensTheNavBarAndOnTheRowsIsLeftToTheFrame() {
        awaitShown("\"Sports\"")
        // The rows: News, its two channels, then Sports, which opens its grid.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        // The grid state alone is not enough: the wait also needs Arena shown and News 24 gone, so
        // the grid has replaced the rows on screen.
        await { vm.uiState.value is TvMainUiState.ContentGridType && "7 Arena" in screen.dump() && "1 News 24" !in screen.dump() }
        // Back from a channel inside the grid must return to the rows and open the nav bar.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_BACK)
        await { vm.uiState.value is TvMainUiState.ContentRowType }
        assertTrue(navBar.isOpen.value)
        // On the rows, Back is left to the frame.
        navBar.updateNavBarState(false, null, false)
        // dispatchKeyEvent returns false when nothing in the composition consumed the key, which
        // leaves Back to the enclosing frame.
        assertFalse(screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(navBar.isOpen.value)
    }

    @Test
    fun aCategoryOpensTheListScreenWithItsPageIndicatorWhereDigitsAndTheDpadPickAChannel() {
        awaitShown("\"Sports\"")
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        // The category's list opens on page one of one, with Sport One focused.
        await { "Text \"1/1\"" in screen.dump() && "Text \"5 Sport One\" [focused]" in screen.dump() }
        // Up to the page indicator; past its one page, down goes back to the list.
        press(KeyEvent.KEYCODE_DPAD_UP)
        awaitShown("Text \"1/1\" [focused]")
        // From the indicator, two downs land on Arena and Enter tunes it.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        await { selected == "Arena" }
        press(KeyEvent.KEYCODE_5)
        // A single digit also needs the 2 s to pass before channel 5, Sport One, is tuned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        await { selected == "Sport One" }
    }

    @Test
    fun theF11KeyAsksForTheSpecialChannel() {
        val actions = mutableListOf<TvAction>()
        // The top key handler is called directly with a Compose KeyEvent that wraps a native F11
        // key-down, and it must report the key as handled.
        assertTrue(StbTvScreenTopKeyHandler { actions += it }(androidx.compose.ui.input.key.KeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F11))))
        assertEquals(listOf(TvAction.SelectSpecialChannel), actions)
    }

    @Test
    fun aCategoryWithoutChannelsOpensItsEmptyList() {
        awaitShown("\"Sports\"")
        // The category with type id 4 is chosen through the view model instead of with keys; its
        // grid must show "Music" and no channel from the rows.
        vm.onAction(TvAction.SelectCategory(vm.tvUseCase.types.value.first { it.typeId == 4 }))
        await { vm.uiState.value is TvMainUiState.ContentGridType && "1 News 24" !in screen.dump() && "Music" in screen.dump() }
    }
}
