/*
 * Gives each screen test its own plain activity, built when JUnit makes the test instance, plus
 * helpers to show a composable, wait for texts and tap them. show must run before screen,
 * awaitShown or tap, because screen reads the first child that setContent adds to the content
 * root.
 */
package com.tordanor.android.ui_mobile

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A screen shown in an activity as the phone's frame shows it, with the localizator and the media
 * controller the frame provides, over a backend stand-in of the test's own.
 */
abstract class ScreenTest {
    protected val app = TestApp()
    protected val factory = app.component.viewModelFactory
    /**
     * Built at construction, and JUnit makes a new instance per test method, so every test gets a
     * fresh activity.
     */
    protected val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    protected val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    /**
     * Screens read the localizator and the component's mediaEngine from these locals, as they do
     * inside the frame.
     */
    protected fun show(content: @Composable () -> Unit) = activity.setContent {
        CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity), LocalMediaController provides app.component.mediaEngine) { content() }
    }

    /** Waits until the screen shows each of the texts. */
    protected fun awaitShown(vararg texts: String) = await { screen.dump().let { dump -> texts.all { "\"$it\"" in dump } } }

    /**
     * Fails when the tap finds no such text, then idles the main looper so the tap's queued work
     * runs.
     */
    protected fun tap(text: String) = assertTrue(screen.tap(text)).also { shadowOf(Looper.getMainLooper()).idle() }
}
