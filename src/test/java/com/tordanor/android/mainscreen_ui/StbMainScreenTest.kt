/*
 * Drives the TV-box home screen under Robolectric with the television qualifier. A test app that
 * is already logged in builds the main view model and starts its logic, and a plain
 * ComponentActivity hosts the composable. Each test waits for texts in the Compose dump, then
 * sends D-pad key pairs through the ComposeView. It then checks the focus marks in the dump, or
 * the navigation destination held by the app component. The activity and view model are fields, so
 * JUnit builds them again for every test, and each test starts from a fresh login and screen.
 */
package com.tordanor.android.mainscreen_ui

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.StbMainScreen
import org.junit.After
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
class StbMainScreenTest {
    private val app = TestApp().apply { login("olle") }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply {
        // The model's logic is started here, before the screen composes, because no lifecycle
        // owner calls onCreateLogic for it.
        val model = app.component.viewModelFactory.create(StbMainViewModel::class.java).apply { onCreateLogic() }
        setContent { StbMainScreen(model) }
    }
    private val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    /**
     * Texts are matched with their quotes, so "Series" does not count as shown just because a
     * longer text contains it.
     */
    private fun awaitShown(vararg texts: String) = await { screen.dump().let { dump -> texts.all { "\"$it\"" in dump } } }

    private fun press(code: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        // Idling the main looper runs the focus change and recomposition caused by the key before
        // the next dump is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun homeShowsItsRowsWithTheirItemsNames() =
        awaitShown("Live now", "Cartoon Land", "New movies", "Paper Moons", "Series", "The Quiet Lab")

    @Test
    fun dpadMovesTheFocusAndTheFocusedItemsPreviewShows() {
        awaitShown("Cartoon Land")
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue("Text \"Sport One\" [focused]" in screen.dump())
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Besides the focus mark, the focused item's name must come earlier in the dump than the
        // "Featured" text.
        screen.dump().let { assertTrue("Text \"The Long Road\" [focused]" in it && it.indexOf("\"The Long Road\"") < it.indexOf("\"Featured\"")) }
    }

    @Test
    fun enterOnAChannelsCardOpensItInTheTvPlayer() {
        awaitShown("Cartoon Land")
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_ENTER)
        // Enter on the focused channel card must set the app's navigation destination to the TV
        // player.
        assertEquals(NavigationItems.TV_PLAYER, app.component.masterBrain.destination.value)
    }
}
