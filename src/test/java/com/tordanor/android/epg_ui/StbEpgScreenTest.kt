/*
 * Tests the TV box's EPG screen through ScreenTest's app, factory, activity, screen, show and
 * awaitShown. After olle signs in, D-pad keys move focus down the channel list, and OK picks a
 * channel whose preview shows a region lock, a bundle offer or its programmes. A locked channel's
 * preview is also composed on its own.
 */
package com.tordanor.android.epg_ui

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.runtime.Composition
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.isFocusable
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.epg_ui.presentation.EpgGlobalState
import com.tordanor.android.epg_ui.presentation.stb.StbEpgChannelPreview
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreen
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.ui_mobile.ScreenTest
import kotlinx.coroutines.flow.asStateFlow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class StbEpgScreenTest : ScreenTest() {
    /**
     * Lazy, so the view model is made when the composed screen first reads it, which happens after
     * login in the first test. onCreateLogic starts its loading.
     */
    private val model by lazy { factory.create(StbEpgViewModel::class.java).apply { onCreateLogic() } }

    /** Moves the focus with the D-pad to the focusable item showing [text] and presses OK on it. */
    private fun pressOn(text: String) {
        // Works on the composition's focusable nodes in order. It takes the index of the focused
        // node and of the node whose subtree shows text, then sends one key per step: DOWN while
        // below the target, UP while above. For example, focus at 0 and target at 2 gives DOWN
        // twice, then ENTER. Each key is expected to move focus by one focusable node.
        val composition = Composition.all.first { it.context === activity }
        val focusable = composition.nodes.filter { it.modifier.isFocusable() }
        val target = focusable.indexOfFirst { node -> node.walk().any { it.text == text } }
        var at = focusable.indexOfFirst { it.path == composition.focusedPath }
        while (at != target) press(if (at < target) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP).also { at += if (at < target) 1 else -1 }
        press(KeyEvent.KEYCODE_ENTER)
    }

    private fun press(code: Int) {
        // A press is a down and an up event. Idling the looper then runs what they posted.
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPickedChannelShowsItsPreviewGeoLockedPaidOrWithItsProgrammes() {
        app.login("olle")
        show { StbEpgScreen(model) }
        awaitShown("News 24", "Morning News", "Business Now", "Sport One")
        pressOn("Business Now")
        awaitShown("This channel is not available in your region")
        pressOn("Sport One")
        awaitShown("This channel comes with a bundle")
        pressOn("News 24")
        // Once News 24 is picked, "Morning News" is shown twice, so splitting the dump on the
        // quoted title gives three parts.
        await { screen.dump().split("\"Morning News\"").size == 3 }
    }

    @Test
    fun aLockedChannelShowsItsLock() {
        // A channel built by hand, with no sign-in. Only its preview is composed.
        val item = EpgItem(101, "News 24", ChannelItem(101, "News 24", BaseChannel(101, "News 24", 1, true, null)), null)
        show {
            StbEpgChannelPreview(
                mutableStateOf(EpgGlobalState(item)), true, model.epg.useCase::onAction, model.epg.tvUseCase::onAction,
                model.epg._playerItemState::asStateFlow, app.component.mediaEngine.player
            )
        }
        awaitShown("This channel is locked")
    }
}
