/*
 * Runs the set-top box section screens in ScreenTest's activity under a television configuration,
 * driven by key events instead of taps. section logs a user in, starts the view model, shows its
 * screen and returns the model for state checks. pressOn walks the focus with D-pad keys along the
 * composition's focusable nodes to the one showing a text, then presses ENTER. Two tests show
 * screens over hand-made data: a fixed catch-up Content state and an announcements controller.
 */
package com.tordanor.android.ui_stb

import android.os.Looper
import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.ui.isFocusable
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundlesListScreen
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreen
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.catchup_core.entity.CatchupsDto
import com.tordanor.android.catchup_ui.presentation.common.CatchupFeatureState
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.compose.StbCatchupScreen
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.CatchupAction
import com.tordanor.android.catchup_ui.presentation.stb.compose.main.StbCatchupsMainScreen
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsScreen
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.my_list_ui.stb.compose.StbMyListScreen
import com.tordanor.android.ui_mobile.ScreenTest
import com.tordanor.android.ui_stb.mainframe.compose.StbAnnouncementsScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.StbTvShowsScreen
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class StbSectionScreensTest : ScreenTest() {
    /**
     * noinline because screen is captured in the lambda given to show. The login passes only the
     * user name.
     */
    private inline fun <reified T : MobileBaseViewModel> section(user: String = "anna", noinline screen: @Composable (T) -> Unit): T {
        app.login(user)
        val model = factory.create(T::class.java).apply { onCreateLogic() }
        show { screen(model) }
        return model
    }

    /**
     * Sends one key's down and up to the ComposeView, then runs the main looper so the focus move
     * or click lands before the next key.
     */
    private fun press(code: Int) {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Moves the focus with the D-pad to the focusable item showing [text] and presses OK on it. */
    private fun pressOn(text: String) {
        // The composition whose context is this activity, so compositions of other activities are
        // skipped.
        val composition = Composition.all.first { it.context === activity }
        // The focusable nodes in composition order; pressOn relies on this being the order
        // DPAD_RIGHT moves the focus through.
        val focusable = composition.nodes.filter { it.modifier.isFocusable() }
        // The first focusable node with the text anywhere in its subtree.
        val target = focusable.indexOfFirst { node -> node.walk().any { it.text == text } }
        // The index of the currently focused node in the same list.
        var at = focusable.indexOfFirst { it.path == composition.focusedPath }
        // With the focus at 0 and the target at 2 there are two DPAD_RIGHT presses, and at goes 0,
        // 1, 2; a target before the focus gives DPAD_LEFT presses instead. at is counted, not read
        // again, so each press must move the focus by exactly one focusable.
        while (at != target) press(if (at < target) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT).also { at += if (at < target) 1 else -1 }
        press(KeyEvent.KEYCODE_ENTER)
    }

    @Test
    fun myListShowsTheUsersItems() {
        section<StbMyListViewModel> { StbMyListScreen(it) }
        awaitShown("Night Harbour", "Blue Hour", "Harbour Town", "Cartoon Land")
    }

    @Test
    fun bundlesShowTheirRows() =
        section<StbBundleViewModel> { StbBundlesListScreen(it) }.let { awaitShown("TV packages", "Sports Plus", "Docs World", "Series Box") }

    @Test
    fun moviesShowTheirRowsAndOkOnAMovieOpensItsPreview() {
        section<StbMoviesViewModel> { StbMoviesScreen(it) }
        awaitShown("New movies", "The Long Road", "Cinema Club")
        pressOn("The Long Road")
        assertEquals(NavigationItems.MOVIE_PREVIEW, app.component.masterBrain.destination.value)
    }

    @Test
    fun tvShowsShowTheirRows() =
        section<StbTvShowViewModel> { StbTvShowsScreen(it) }.let { awaitShown("Harbour Town", "Series Box") }

    @Test
    fun liveEventsShowTheirRowsAndOkOnAnEventNotBegunShowsItsCountdown() {
        section<StbLiveEventsViewModel> { StbLiveEventsScreen(it) }
        awaitShown("Cup Final", "Jazz Night Live")
        pressOn("Cup Final")
        awaitShown("Event starts in", "hour", "minutes", "seconds")
    }

    @Test
    fun aWordTypedOnTheKeyboardFindsTheMovie() {
        // Each letter of "paper" is then pressed through pressOn as its own focusable key of the
        // on-screen keyboard.
        section<StbGlobalSearchViewModel> { StbGlobalSearchScreen(it) }
        "paper".forEach { pressOn(it.toString()) }
        awaitShown("paper", "Paper Moons")
    }

    @Test
    fun catchUpShowsItsChannelsAndOkOnAProgrammePicksIt() {
        val model = section<StbCatchupViewModel> { StbCatchupScreen(it) }
        awaitShown("News 24", "Sport One", "Cartoon Land")
        pressOn("News 24")
        awaitShown("World Report")
        pressOn("World Report")
        await { (model.uiState.value as CatchupMainUiState.Content).selectedProgram?.title == "World Report" }
    }

    /**
     * Takes the catch-up screen's actions and drops them, since the shown state is fixed.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onCatchupAction(action: CatchupAction) {}

    @Test
    fun catchUpHoldingAnotherCategorysEmptyListShowsLoadingNotNothingHere() {
        val (news, sports) = listOf(SourceDataType.TvBaseCategoryType(1, "News"), SourceDataType.TvBaseCategoryType(2, "Sports"))
        // The selected category is Sports, while the catch-up list belongs to News and holds no
        // items.
        show { StbCatchupsMainScreen(CatchupMainUiState.Content(CatchupFeatureState(sports), persistentListOf(news, sports), CatchupsDto(news.typeId, persistentListOf())), ::onCatchupAction) }
        awaitShown("Sports")
        // A progress indicator shows and "Nothing here yet" does not: an empty list of another
        // category counts as still loading.
        assertEquals(listOf(true, false), screen.dump().let { listOf("CircularProgressIndicator" in it, "Nothing here yet" in it) })
    }

    @Test
    fun aShorterListOfAnnouncementsShowsFromItsFirst() {
        val announcements = AnnouncementsController()
        // Every announcement has the Announcement type and an empty body.
        fun announcement(subject: String) = Announcement(Announcement.Type.Announcement, subject, "")
        show { StbAnnouncementsScreen(announcements) }
        announcements.showAnnouncements(listOf(announcement("First"), announcement("Second")), emptyMap())
        awaitShown("1/2")
        // RIGHT moves the focus and ENTER presses, which must turn the pager to 2/2.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        press(KeyEvent.KEYCODE_ENTER)
        awaitShown("2/2")
        // A one-item list given while on page 2 must show from its first page, 1/1.
        announcements.showAnnouncements(listOf(announcement("Only")), emptyMap())
        awaitShown("1/1", "Only")
    }
}
