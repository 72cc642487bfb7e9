/*
 * Shows single phone screens through ScreenTest, each over its own view model or controller, and
 * checks what the user sees. The tests cover global search results, the error screen and its
 * retry, the settings list with back, and the announcements pager. Screens that need data log in
 * first; the error and announcements screens do not.
 */
package com.tordanor.android.ui_mobile

import android.os.Looper
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreen
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.error_feature.domain.ErrorAction
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presentation.mobile.compose.MobileErrorScreen
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsScreen
import com.tordanor.android.ui_mobile.compose.MobileAnnouncementsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MobileOtherSectionsScreenTest : ScreenTest() {
    @Test
    fun searchingAWordOfAMovieTitleShowsThatMovieAndAnUnknownWordNothing() {
        app.login("olle")
        val model = factory.create(MobileGlobalSearchViewModel::class.java).apply { onCreateLogic() }
        show { MobileGlobalSearchScreen(model) {} }
        // The query goes in through the shown screen, as a user's input would, and the results are
        // awaited because they come asynchronously.
        assertTrue(screen.type("moons"))
        awaitShown("Paper Moons")
        // After a second query the screen must switch to its empty text, so the earlier result may
        // not stay.
        assertTrue(screen.type("x"))
        awaitShown("Nothing here yet")
    }

    @Test
    fun theErrorScreenShowsTheLostConnectionAndItsRetryGoesHome() {
        val model = factory.create(MobileErrorViewModel::class.java).apply { onCreateLogic() }
        show { MobileErrorScreen(model) {} }
        val action = ErrorAction.ShowErrorAction(InternalErrorResult.NETWORK_EXCEPTION)
        // Navigation is sent straight to the master brain, and the screen has to follow the error
        // view model's state.
        app.component.masterBrain.onAction(BrainAction.NavigateAction(null, NavigationItems.ERROR, NavigationItems.ERROR, action, false))
        awaitShown("No internet connection", "Retry")
        assertTrue(screen.tap("Retry"))
        // The destination is read right after the tap with no waiting, so the retry's navigation
        // is expected to take effect during the tap.
        assertEquals(NavigationItems.HOME, app.component.masterBrain.destination.value)
    }

    @Test
    fun settingsListTheirScreensAndBackAsksToLeave() {
        var exitAsked = false
        // onCreateLogic is not called here, yet the settings texts are expected to show.
        val model = factory.create(MobileSettingsViewModel::class.java)
        show { MobileSettingsScreen(model) { exitAsked = true } }
        awaitShown("Account", "Change password", "Profiles", "Scan QR code", "Terms of agreement", "About", "Sign out")
        // Back goes through the activity's dispatcher, and idling the main looper lets the queued
        // handling reach the screen's exit callback.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exitAsked)
    }

    @Test
    fun aNewShorterListOfAnnouncementsStartsAtItsFirst() {
        val controller = AnnouncementsController()
        show { MobileAnnouncementsScreen(controller) }
        // Two announcements make a pager that starts at 1/2.
        controller.showAnnouncements(listOf(Announcement(null, "Welcome", "Hi"), Announcement(null, "Catch-up", "Now")), emptyMap())
        awaitShown("1/2", "Welcome")
        tap("Next")
        awaitShown("2/2", "Catch-up")
        controller.showAnnouncements(listOf(Announcement(null, "Maintenance", "Tonight")), emptyMap())
        awaitShown("Maintenance", "I remember")
    }
}
