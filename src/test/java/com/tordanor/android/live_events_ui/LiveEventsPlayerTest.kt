/*
 * Robolectric tests of the live-events player. They cover three things: the event countdown on a
 * TV-qualified and a default configuration, how the media action handler turns next, previous and
 * back into live-events actions, and when the player state updater rebuilds the media item.
 * Countdown tests compose EventTimer into a bare ComponentActivity, idle the main looper and
 * search the ComposeView's text dump. pass moves the wall clock and the looper clock together,
 * because the countdown's start is a wall-clock time. Handler and updater tests call those classes
 * directly and read the results from a list or from mutable states.
 */
package com.tordanor.android.live_events_ui

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.live_events.LiveEventsAction
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.EventTimer
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsPlayerUiState
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.MediaActionHandler
import com.tordanor.android.live_events_ui.presentation.mobile.compose.player.PlayerStateUpdater
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaItemModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LiveEventsPlayerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * This is a getter that finds the view again on every use, because the ComposeView exists only
     * after setContent has run, and the field initializers run before any test sets content.
     */
    private val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    /**
     * Order matters to the handler test: events[1] has 601 and 603 as neighbours, and events[2] is
     * the last item, so it has no next one.
     */
    private val events = listOf(LiveEvent(601, "Cup Final"), LiveEvent(602, "Jazz Night Live"), LiveEvent(603, "Derby"))

    /** The countdown to a start [leftMs] away, by default 1 day, 2 hours, 3 minutes and 4.5 seconds. */
    private fun showCountdown(leftMs: Long = ((((1L * 24 + 2) * 60 + 3) * 60) + 4) * 1000 + 500): String {
        // The start is an absolute epoch time in milliseconds. With the default leftMs of
        // ((26·60+3)·60+4)·1000+500 = 93,784,500 ms, it lies 1 day, 2 h, 3 min and 4.5 s ahead.
        // After pass(1000), about 3.5 s of the seconds part remain, which the TV test expects to
        // read as 3.
        val start = System.currentTimeMillis() + leftMs
        activity.setContent { CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity)) { EventTimer(start) } }
        // Idling runs the pending main-looper work, so the first composition is in the view before
        // it is dumped.
        shadowOf(Looper.getMainLooper()).idle()
        return screen.dump()
    }

    /** The device's time passes, and the main looper's with it. */
    private fun pass(ms: Long) {
        // Sleeping moves System.currentTimeMillis, which the countdown's start is measured
        // against. idleFor then moves Robolectric's looper clock by the same amount, so delayed
        // recompositions run.
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Whether the texts show, one after the other. */
    private fun shownInOrder(dump: String, vararg texts: String): Boolean {
        var at = 0
        // Each search starts just past the previous match, so repeated texts such as the two "3"s
        // must appear at rising positions. The surrounding quotes make a text match only as a
        // whole string, so "3" does not match inside "30". A missing text returns false at once.
        for (text in texts) at = dump.indexOf("\"$text\"", at).takeIf { it >= 0 }?.plus(text.length) ?: return false
        return true
    }

    @Test
    @Config(qualifiers = "television")
    fun aTvBoxCountsDownInDaysHoursMinutesAndSeconds() {
        // The TV layout shows the heading and a seconds unit after the minutes.
        assertTrue(shownInOrder(showCountdown(), "Event starts in", "1", "day", "2", "hours", "3", "minutes", "4", "seconds"))
        pass(1000)
        assertTrue(shownInOrder(screen.dump(), "3", "minutes", "3", "seconds"))
    }

    @Test
    fun aPhoneCountsDownInDaysHoursAndMinutesUntilTheStart() {
        val dump = showCountdown()
        assertTrue(shownInOrder(dump, "1", "day", "2", "hours", "3", "minutes"))
        // The default configuration shows neither the seconds nor the heading.
        assertFalse("seconds" in dump || "Event starts in" in dump)
        // With 500 ms left, every unit reads 0, and the day unit is then the plural "days".
        assertTrue(shownInOrder(showCountdown(500), "0", "days", "0", "hours", "0", "minutes"))
        pass(1000)
        // Once the start has passed, the minutes unit is gone from the screen.
        assertFalse("minutes" in screen.dump())
    }

    @Test
    fun nextAndPreviousSelectTheNeighbourAndBackLeaves() {
        val actions = mutableListOf<LiveEventsAction>()
        val handler = MediaActionHandler(MobileLiveEventsPlayerUiState.Content(events[1], events), actions::add)
        handler(MediaAction.Next)
        handler(MediaAction.Prev)
        handler(MediaAction.Back)
        // A handler built on the last event adds nothing for Next, which the size check of 3
        // confirms.
        MediaActionHandler(MobileLiveEventsPlayerUiState.Content(events[2], events), actions::add)(MediaAction.Next)
        // The handler keeps the state it was built with, so Prev after Next still counts from 602.
        // Next records 603 and Prev records 601.
        assertEquals(listOf(603, 601), actions.take(2).map { (it as LiveEventsAction.SelectItemAction).item.id })
        assertEquals(false, (actions[2] as LiveEventsAction.OnBackAction).isSystemBack)
        assertEquals(3, actions.size)
    }

    @Test
    fun theMediaItemIsRebuiltOnlyWhenTheSelectionChanges() {
        // The start is given in seconds, 2 h 5 min 30 s ahead. With the unit strings "h" and "min"
        // this reads "2 h 5 min". The 30 s margin keeps it from falling to 4 min during the test.
        val soon = LiveEvent(604, "Opening", System.currentTimeMillis() / 1000 + 2 * 3600 + 5 * 60 + 30)
        val content = MobileLiveEventsPlayerUiState.Content(soon, events + soon)
        val uiState = mutableStateOf(MobileLiveEventsPlayerUiState.Content(null, events))
        val item = mutableStateOf(MediaItemModel(null, null, null))
        PlayerStateUpdater(content, activity, "h", "min", uiState, item).update()
        assertEquals(MediaItemModel(604, "Opening", "Event starts in 2 h 5 min"), item.value)
        val built = item.value
        // The selection stays the same and only the paging list changes. The item keeps the
        // identical instance, while the UI state still takes the new list.
        PlayerStateUpdater(content.copy(pagingSourceItems = events), activity, "h", "min", uiState, item).update()
        assertSame(built, item.value)
        assertEquals(events, uiState.value.pagingSourceItems)
    }
}
