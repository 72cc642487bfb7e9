/*
 * Checks the phone's row-based section screens (home, movies, TV shows, my list and bundles), each
 * shown alone in a plain activity. section logs a user in with a provider, builds the section's
 * view model from the component's factory with onCreateLogic run, and shows the screen in a fresh
 * activity that provides the localizator. Tests then wait on the screen's dump for item names.
 * They check where taps lead by reading the master brain's destination.
 */
package com.tordanor.android.ui_mobile

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesScreen
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenComponent
import com.tordanor.android.my_list_ui.mobile.MobileMyListScreen
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.MobileMoviesScreen
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobileRowScreensTest {
    private val app = TestApp()

    @After
    fun stop() = app.server.stop()

    /**
     * Reified, so the class to create comes from the call's type argument. onCreateLogic runs
     * before any screen gets the model.
     */
    private inline fun <reified T : MobileBaseViewModel> model() = app.component.viewModelFactory.create(T::class.java).apply { onCreateLogic() }

    /**
     * Unlike ScreenTest.show, this builds a new activity on every call and provides only the
     * localizator, with no media controller.
     */
    private fun show(content: @Composable () -> Unit): ComposeView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity)) { content() } }
        // Returns the ComposeView that setContent put as the content root's first child; dump and
        // tap run on it.
        return activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    }

    /**
     * Each text must appear quoted in the dump, so a partial name does not match a longer one.
     */
    private fun ComposeView.awaitShown(vararg texts: String) = await { dump().let { screen -> texts.all { "\"$it\"" in screen } } }

    /**
     * Login comes first, so the model is built only once the user is logged in. crossinline lets
     * screen be called inside the composable lambda handed to show.
     */
    private inline fun <reified T : MobileBaseViewModel> section(user: String = "anna", provider: String = "1001", crossinline screen: @Composable (T) -> Unit): ComposeView {
        app.login(user, provider)
        val model = model<T>()
        return show { screen(model) }
    }

    /**
     * Home is shown for "olle" with the default provider, the user whose rows the home tests
     * expect.
     */
    private fun home() = section<MainScreenViewModel>("olle") { MobileMainScreenComponent(it) {} }

    @Test
    fun homeShowsItsRowsWithTheirItemsNames() =
        home().awaitShown("Live now", "Cartoon Land", "New movies", "Paper Moons", "Series", "The Quiet Lab", "Partners", "Fit at Home")

    @Test
    fun aChannelsCardOpensItInTheTvPlayer() {
        // Waits for the card before tapping, since a tap on a text not yet shown would miss.
        val screen = home().apply { awaitShown("Cartoon Land") }
        // The tap's result is not asserted. The destination check that follows fails if nothing
        // was tapped.
        screen.tap("Cartoon Land")
        assertEquals(NavigationItems.TV_PLAYER, app.component.masterBrain.destination.value)
        // The channel reaches the tv use case asynchronously, so its id is polled rather than read
        // once.
        await { app.component.tvUseCase.modelObjectState.value?.id == 105 }
    }

    @Test
    fun aPartnerProductsCardShowsItsDetails() {
        val screen = home().apply { awaitShown("Music Stream") }
        screen.tap("Music Stream")
        // "Live now" must vanish first. "Music Stream" alone would still match the card on home,
        // so this shows the details have replaced the home rows.
        await { "Live now" !in screen.dump() }
        screen.awaitShown("Music Stream", "Fit at Home")
    }

    @Test
    fun aHomeWithoutRowsShowsTheNoContentBox() =
        section<MainScreenViewModel>("radio", "2002") { MobileMainScreenComponent(it) {} }.awaitShown("Nothing here yet")

    @Test
    fun moviesShowTheirRowsAndAMoviesCardOpensItsPreview() {
        val screen = section<MobileMoviesViewModel> { MobileMoviesScreen(it) {} }.apply { awaitShown("New movies", "The Long Road", "Movie packages", "Cinema Club") }
        screen.tap("The Long Road")
        // The tap on a movie card leads to the movie preview destination.
        assertEquals(NavigationItems.MOVIE_PREVIEW, app.component.masterBrain.destination.value)
    }

    @Test
    fun tvShowsShowTheirRows() =
        section<MobileTvShowViewModel> { MobileTvShowsScreen(it) {} }.awaitShown("Series", "Harbour Town", "Series packages", "Series Box")

    @Test
    fun myListShowsTheUsersItems() =
        section<MobileMyListViewModel> { MobileMyListScreen(it) }.awaitShown("Night Harbour", "Blue Hour", "Harbour Town", "Cartoon Land")

    @Test
    fun bundlesShowTheirRows() =
        section<MobileBundleViewModel> { MobileBundlesScreen(it) }.awaitShown("TV packages", "Sports Plus", "Movie packages", "Docs World", "Series Box")
}
