/*
 * Integration tests of the TV home-screen rows the app publishes after a sign-in on a TV box, read
 * back through androidx.tvprovider's PreviewChannelHelper and TvProviderContent. Each test signs
 * in against its own BackendServer and waits for the channels and their programmes. The tests
 * check titles, which row is browsable, the removal of a row with no data, and that a programme's
 * link, fed to StartActivity, opens its movie in StbSingleActivity.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvProviderContent
import com.tordanor.android.StartActivity
import com.tordanor.android.TestApp
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class GoogleTvHomeRowsTest {
    private val app = TestApp()
    private val helper = PreviewChannelHelper(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        // TvProviderContent is read statically, so every published channel is deleted here to let
        // the next test start with none.
        helper.allChannels.forEach { helper.deletePreviewChannel(it.id) }
        app.server.stop()
    }

    /**
     * Programmes belong to a channel through channelId.
     */
    private fun programs(channel: PreviewChannel): List<PreviewProgram> =
        TvProviderContent.programs.filter { it.channelId == channel.id }

    /** The published channels by title key, once all three rows of olle's sign-in are there. */
    private fun signInOlle(): Map<String?, PreviewChannel> {
        app.login("olle")
        // The rows arrive asynchronously, so this waits until there are three channels, each with
        // at least one programme. Channels are then keyed by internalProviderId, the row's key.
        await { helper.allChannels.size == 3 && helper.allChannels.all { programs(it).isNotEmpty() } }
        return helper.allChannels.associateBy { it.internalProviderId }
    }

    @Test
    fun aSignInOnATvBoxPublishesTheThreeRowsWithTheirProgrammes() {
        val channels = signInOlle()
        assertEquals("Last added movies", channels.getValue("moviesLastAdded").displayName)
        // Of the three rows, only moviesLastAdded is browsable.
        assertEquals(listOf(true, false, false), listOf("moviesLastAdded", "recommendedMovies", "tvShowRecentlyUpdated").map { channels.getValue(it).isBrowsable })
        assertEquals(listOf("Last Ferry", "Blue Hour"), programs(channels.getValue("moviesLastAdded")).map { it.title })
        assertEquals(listOf("Paper Moons"), programs(channels.getValue("recommendedMovies")).map { it.title })
        val show = programs(channels.getValue("tvShowRecentlyUpdated")).single()
        assertEquals("Recently updated TV shows" to "Scientists on a remote station.", channels.getValue("tvShowRecentlyUpdated").displayName to show.description)
        // The programme's intentUri uses the intent: scheme. Parsing it back gives the extras
        // StartActivity reads, here a TV show with id 302.
        val link = Intent.parseUri(show.intentUri.toString(), Intent.URI_INTENT_SCHEME)
        assertEquals(listOf("TV_SHOW", "302"), listOf(link.getStringExtra("contentType"), link.getStringExtra("contentId")))
    }

    @Test
    fun aRowWithoutDataLosesItsChannel() {
        // A recommendedMovies channel is published before the sign-in. After anna picks her
        // profile, only the other two rows must remain, so that channel has to be deleted.
        helper.publishChannel(PreviewChannel.Builder().setDisplayName("Movies you may like").setInternalProviderId("recommendedMovies").build())
        app.login("anna")
        // anna's login stops at ChooseProfile, and the first profile is picked to carry on.
        val state = app.component.loginUseCase.state.value as LoginDomainState.ChooseProfile
        app.component.loginUseCase.onAction(LoginAction.SelectProfileAction(state.profiles[0]))
        // The ids are sorted because the helper's channel order is not what is being checked.
        await { helper.allChannels.map { it.internalProviderId }.sortedBy { it } == listOf("moviesLastAdded", "tvShowRecentlyUpdated") }
    }

    @Test
    fun aProgrammesLinkOpensItsItemThroughTheStart() {
        val movie = programs(signInOlle().getValue("moviesLastAdded")).first()
        // The programme's link launches StartActivity as the home screen would. 3100 ms of looper
        // time lets its splash delay pass.
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent.parseUri(movie.intentUri.toString(), Intent.URI_INTENT_SCHEME)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        val next = shadowOf(start).nextStartedActivity
        assertEquals(StbSingleActivity::class.java.name, next.component?.className)
        assertEquals(listOf("MOVIE", "206"), listOf(next.getStringExtra("contentType"), next.getStringExtra("contentId")))
        // Given back to the TV box's single activity, the link opens its movie in the movies section.
        val screen = Robolectric.buildActivity(StbSingleActivity::class.java, next).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ComposeView
        // Waits both for masterBrain to hold movie 206 as the opened item and for its title to be
        // composed on the screen.
        await { (app.component.masterBrain.openedItem.value as? Movie)?.id == 206 && "\"Last Ferry\"" in screen.dump() }
    }
}
