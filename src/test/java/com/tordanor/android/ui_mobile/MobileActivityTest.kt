/*
 * Shared setup for tests that drive the phone's real main activity, so subclasses only log in, tap
 * by text and wait for texts.
 */
package com.tordanor.android.ui_mobile

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A test through the phone's main activity: the app over its backend stand-in, and the activity's screen. */
abstract class MobileActivityTest {
    protected val app = TestApp()
    protected val controller = Robolectric.buildActivity(MobileSingleActivity::class.java).setup()
    /**
     * A getter, so each read finds the current first child of the content root, also after
     * controller.recreate().
     */
    protected val screen get() = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView

    @After
    fun stop() = app.server.stop()

    /**
     * Each text must appear as a whole quoted string in the dump, so a text that is only part of a
     * longer one does not count.
     */
    protected fun awaitShown(vararg texts: String) = await { screen.dump().let { dump -> texts.all { "\"$it\"" in dump } } }

    protected fun tap(text: String) {
        assertTrue(screen.tap(text))
        // Runs the work the tap queued on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
