/*
 * Drives the phone's real main activity through MobileActivityTest. The tests cover login, the
 * bottom bar, live event details, back and exit, rotation, notifications and the tablet
 * announcement. The activity is already set up before each test logs in, so it must react to the
 * login on its own. Every check waits on the screen's dump.
 */
package com.tordanor.android.ui_mobile

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import kotlinx.coroutines.isActive
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MobileSingleActivityTest : MobileActivityTest() {
    @Test
    fun theLoginLeadsHomeAndTheBarOpensEachSection() {
        // The login screen shows before app.login, since the activity was set up when the test
        // instance was made.
        awaitShown("Provider ID")
        app.login("olle")
        awaitShown("Live now", "News 24")
        // The banner carousel's pages come over the home's rows.
        await { screen.dump().substringBefore("\"Featured\"").let { "\"Sport One\"" in it && "\"The Long Road\"" in it } }
        // Each bar label is tapped in the map's order, and an item of that section is awaited
        // before the next tap.
        mapOf(
            "TV" to "Sport One", "Movies" to "Paper Moons", "TV shows" to "Harbour Town", "EPG" to "Morning News",
            "Catch-up" to "Cartoon Land", "Live events" to "Cup Final", "Bundles" to "Sports Plus", "Settings" to "About",
        ).forEach { (section, item) ->
            tap(section)
            awaitShown(item)
        }
    }

    @Test
    fun aLiveEventNotBegunShowsItsCountdownNextMovesToItsNeighbourAndBackLeaves() {
        app.login("olle")
        awaitShown("Live events")
        tap("Live events")
        awaitShown("Cup Final", "Jazz Night Live")
        tap("Cup Final")
        // It starts in 90 minutes: 1 hour and 29 or 30 minutes by now.
        await { screen.dump().let { "\"Cup Final\"" in it && "\"Event starts in 1 hours " in it && "\"hour\"" in it && "\"minutes\"" in it } }
        // The forward control is tapped by the icon name it shows in the screen.
        tap("ic_redesign_rewind_forward")
        // Both the old title and the countdown must be gone, so the neighbour is not just drawn
        // over Cup Final's details.
        await { screen.dump().let { "\"Jazz Night Live\"" in it && "Cup Final" !in it && "Event starts in" !in it } }
        // Back from the event details returns to the live events list.
        controller.get().onBackPressedDispatcher.onBackPressed()
        awaitShown("Cup Final", "Jazz Night Live")
    }

    @Test
    fun backOnASectionAsksToExitAndExitClosesTheApp() {
        app.login("olle")
        awaitShown("Live now")
        controller.get().onBackPressedDispatcher.onBackPressed()
        // Runs the queued back handling so the exit dialog is composed before it is awaited.
        shadowOf(Looper.getMainLooper()).idle()
        awaitShown("Exit the app?")
        tap("Exit")
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun theFramesModelKeepsItsScopeAcrossARotation() {
        app.login("olle")
        awaitShown("Live now")
        // recreate destroys and rebuilds the activity, as a configuration change does.
        controller.recreate()
        // A ViewModelProvider on the new activity returns the instance already held in its store.
        // An active scope therefore shows the rotation did not clear the frame's model.
        val frame = ViewModelProvider(controller.get(), app.component.viewModelFactory)[MobileMainFrameViewModel::class.java]
        assertTrue(frame.viewModelScope.isActive)
    }

    @Test
    fun aNotificationShowsAsAToast() {
        app.login("olle")
        awaitShown("Live now")
        // The notification is added from outside the UI, and the activity must turn it into the
        // toast text.
        NotificationEngine.addNotification(Notification(NotificationType.PROFILE_CHANGED, "", "", 0), false)
        awaitShown("The profile is active now")
    }

    /**
     * The qualifiers give a landscape screen at least 720dp wide, and the announcement pager shows
     * there after login.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    fun aTabletShowsTheProvidersAnnouncement() {
        app.login("olle")
        awaitShown("1/2", "Welcome to PlayGo", "Five new channels this month.")
        tap("Next")
        awaitShown("2/2", "Catch-up")
        tap("I remember")
        await { "Welcome to PlayGo" !in screen.dump() }
    }
}
