/*
 * Exercises the mobile player from login to playback under Robolectric. Tests log in against the
 * test app's server, open channels and movies from home, tap controls by their text or icon name,
 * and watch the shared player's model and the analytics rows the server collects. passUntil acts
 * as the shared clock: it advances the main looper 100 ms at a time and sleeps 10 ms of real time
 * so the stream can load, and it fails after 300 steps. Several tests tear down the mobile
 * activity and compose player pieces straight into a bare ComponentActivity, supplying the
 * localizer and media controller as composition locals. After each test the engine's player is
 * reset and the server stopped, so no playback carries over.
 */
package com.tordanor.media_ui.compose.mobile

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerSeekBarComponentLambda
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.object_style.ExoPlayerPool
import com.tordanor.media_ui.compose.mobile.object_style.MobilePlayerItemsContent
import androidx.compose.runtime.currentComposer
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.media_ui.compose.mobile.extended_components.InternalPopupLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import androidx.compose.ui.platform.ComposeView
import com.tordanor.android.AnalyticsEngineImpl
import com.tordanor.android.StartActivity
import com.tordanor.android.push.PushServiceFirebase
import com.tordanor.android.runMainLooper
import com.tordanor.android.TestApp
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.data_net.analytics.AnalyticApiImpl
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.media_ui.players.ShadowPlayingAudioTrack
import com.tordanor.media_ui.players.exo_media3.PlayerModel.PlayerState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import com.tordanor.media_ui.compose.mobile.custom_slider_v2.CustomSliderV2Colors
import org.junit.Assert.assertNotEquals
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
@Config(shadows = [ShadowPlayingAudioTrack::class])
class MobilePlayerScreenTest {
    private val app = TestApp()
    private val controller = Robolectric.buildActivity(MobileSingleActivity::class.java).setup()
    private val screen get() = controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    /**
     * A getter, so it always reads the engine's current player rather than one captured when the
     * test was built.
     */
    private val player get() = app.component.mediaEngine.player

    @After
    fun stop() {
        app.component.mediaEngine.resetPlayerIfNeed(true, true, true)
        app.server.stop()
    }

    /** Lets time pass on the clock, 100 ms a step, while the stream loads for real, until the condition holds. */
    private fun passUntil(condition: () -> Boolean) {
        // 300 steps of 100 ms give 30 s of looper time but only about 3 s of real sleep. The
        // condition is checked before each step, so one that already holds returns at once.
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // The final check runs after the last idle, so a condition met by that last step still
        // passes.
        assertTrue("condition not met in time", condition())
    }

    private fun shown(text: String) = "\"$text\"" in screen.dump()

    /**
     * The tap's result is asserted, then the looper idles so the click's effects apply before the
     * caller goes on.
     */
    private fun tap(text: String) = assertTrue(screen.tap(text)).also { shadowOf(Looper.getMainLooper()).idle() }

    /** Logs olle in and opens the item (a channel or a movie) from the home's rows. */
    private fun openItem(name: String) {
        app.login("olle")
        passUntil { shown(name) }
        tap(name)
        // The VIDEO_TAG node in the dump marks that the player screen has opened.
        passUntil { VIDEO_TAG in screen.dump() }
    }

    @Test
    fun aChannelClickPlaysItAndPauseShowsPlayAndTheirRowsAreSent() {
        // Points analytics at the test server's analytics path. It is set before the item opens
        // because the first row expected is the player's start.
        AnalyticsEngineProvider.initialize(AnalyticsEngineImpl(AnalyticApiImpl(app.server.url + "analytics"), controller.get()))
        openItem("Cartoon Land")
        passUntil { player.playerModel.value.playerState == PlayerState.PLAYING }
        // Tapping the video brings up the controls, and their pause icon is tapped next.
        tap(VIDEO_TAG)
        tap("ic_redesign_pause_filled")
        passUntil { shown("ic_redesign_play_filled") }
        tap("ic_redesign_play_filled")
        passUntil { player.playerModel.value.playerState == PlayerState.PLAYING && shown("ic_redesign_pause_filled") }
        // The player's start, its play, the pause's stop and the play again, as the collector forms them.
        val rows = { app.server.analyticsRows.filter { "'105'" in it } }
        passUntil { rows().size >= 4 }
        // The start row's values end with the channel's name and tv as its type.
        assertTrue(rows()[0].startsWith("INSERT INTO stat.player_open_v1_6") && rows()[0].endsWith("'Cartoon Land','','tv','','true','')"))
        // The regex takes the event word just before '105' in each row, for example 'play','105'
        // out of an insert's values.
        assertEquals(listOf("'play','105'", "'stop','105'", "'play','105'"), rows().subList(1, 4).map { Regex("'\\w+','105'").find(it)!!.value })
    }

    @Test
    fun backLeavesAChannelForTheTvSectionAndASecondBackOffersToExit() {
        openItem("Cartoon Land")
        passUntil { player.playerModel.value.playerState == PlayerState.PLAYING }
        controller.get().onBackPressedDispatcher.onBackPressed()
        // Opened from the home's rows, the channel still belongs to the TV section; its session ends.
        passUntil { app.component.masterBrain.destination.value == NavigationItems.TV_MAIN_SCREEN && shown("Cartoon Land") && VIDEO_TAG !in screen.dump() }
        // A null playerItem is how the ended session shows in the model.
        passUntil { player.playerModel.value.playerItem == null }
        controller.get().onBackPressedDispatcher.onBackPressed()
        passUntil { shown("Exit the app?") }
    }

    @Test
    fun aMoviePlaysFromItsStartAndRewindMovesItsPosition() {
        openItem("The Long Road")
        passUntil { player.playerModel.value.playerState == PlayerState.PLAYING }
        // The movie starts under a second in. Once it is past two seconds, the rewind must bring
        // it back below one second, a move of more than a second.
        assertTrue(player.currentPosition < 1000)
        passUntil { player.currentPosition >= 2000 }
        tap("ic_redesign_rewind_back")
        passUntil { player.currentPosition < 1000 && player.playerModel.value.playerState == PlayerState.PLAYING }
    }

    @Test
    fun aPushOpenedWhileTheAppRunsPlaysItsItemOnce() {
        app.login("olle")
        passUntil { shown("Live now") }
        // A message in the form the push service receives: a movie with content id 206.
        val push = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Film").putExtra("contentType", "MOVIE").putExtra("contentId", "206")
        // Runs the service's start command with start id 1. The single below fails unless exactly
        // one notification was posted.
        Robolectric.buildService(PushServiceFirebase::class.java, push).create().startCommand(0, 1)
        val notification = shadowOf(controller.get().getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Its notification opens the start over the running frame, which stops; the start opens a second frame with the item.
        controller.pause().stop()
        // savedIntent is the intent held by the notification's pending intent, so the start
        // activity gets what a tap would deliver.
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        // The next started activity is read only after this wait, so the start activity must
        // launch the frame within 3.1 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        val second = Robolectric.buildActivity(MobileSingleActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // Analytics now go through the second frame, the one expected to play the item.
        AnalyticsEngineProvider.initialize(AnalyticsEngineImpl(AnalyticApiImpl(app.server.url + "analytics"), second))
        val plays = { app.server.analyticsRows.count { "'play','206'" in it } }
        passUntil { plays() > 0 }
        // Keeps the main looper running after the first play row, so a second play, if one is
        // sent, is counted before the check for exactly one.
        runMainLooper(1000)
        assertEquals(1, plays())
    }

    @Test
    fun aChannelNotBoughtShowsTheErrorLayer() {
        // The test user has not bought this channel, so the player shows the error text instead of
        // playing.
        openItem("Sport One")
        passUntil { shown("This video cannot play now") }
    }

    @Test
    fun theSettingsListTheStreamsTracksAndAPickSelectsIt() {
        openItem("Cartoon Land")
        // Waits until both audio tracks reach the model before the settings open.
        passUntil { player.playerModel.value.audioList?.list?.size == 2 }
        tap(VIDEO_TAG)
        tap("ic_redesign_settings")
        // Each group shows its current pick: audio reads en, and Off is absent, so a subtitle
        // track is on at first.
        assertTrue(shown("Audio") && shown("en") && !shown("Off"))
        tap("Audio")
        passUntil { shown("en") && shown("sv") }
        tap("sv")
        // After sv is picked the list goes back to the groups, now showing sv, and the player
        // reports sv as the selected audio.
        passUntil { shown("Subtitles") && shown("sv") && player.selectedAudio == "sv" }
        tap("Subtitles")
        passUntil { shown("Off") && shown("en") }
        tap("Off")
        passUntil { shown("Off") && !shown("en") && player.selectedSubtitle == null }
    }

    @Test
    fun aBlockingStateKeepsTheControlsUntilAForcedUpdate() {
        // The controller gets a main-thread scope and 200; the sleep below is twice that value.
        val visibility = MobilePlayerVisibilityController(CoroutineScope(Dispatchers.Main), 200)
        visibility.updateState(VisibilityState.Extended)
        // Extended is set first, then a button press is recorded for Controls; the state read
        // after the sleep is still Extended.
        visibility.updateLastPressedButtonTime(VisibilityState.Controls)
        Thread.sleep(400)
        assertEquals(VisibilityState.Extended, visibility.visibilityState.value)
        // Setting Controls directly lets the hide happen; passUntil advances the clock until the
        // state reads Hide.
        visibility.updateState(VisibilityState.Controls)
        passUntil { visibility.visibilityState.value == VisibilityState.Hide }
    }

    @Test
    fun aTrailerPlaysItsItemAndThePlayersPopupCloses() {
        // The mobile frame is torn down so only the bare activity below composes the player and
        // popup.
        controller.pause().stop().destroy()
        app.login("olle")
        // The URL carries the session token set by the login, so the login must come first.
        val url = "${app.server.url}streams/MOVIE/201?session=${AppConfigProvider.config.authData.token}"
        val trailer = MutableStateFlow<TordanorMediaObject?>(StreamMediaObject(url, StreamType.Vod))
        var closed = false
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity), LocalMediaController provides app.component.mediaEngine) {
                // The trailer screen and the popup are composed side by side under the same
                // locals, so one dump shows both.
                MobileTrailerScreenLambda(trailer::asStateFlow, {} as kotlin.jvm.functions.Function0<*>, "The Long Road: trailer", 0, 0).invoke(currentComposer, 0)
                InternalPopupLambda(PopupDto("Not in your package"), { closed = true }, 0, 1)(currentComposer, 0)
            }
        }
        val screen = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        passUntil { "\"Not in your package\"" in screen.dump() && "\"The Long Road: trailer\"" in screen.dump() && player.playerModel.value.playerState == PlayerState.PLAYING }
        // Tapping Close runs the popup's close lambda, which sets closed.
        assertTrue(screen.tap("Close"))
        assertTrue(closed)
    }

    @Test
    fun aChannelsProgrammeListShowsTodaysWithTheDateRowAndAPickedDaysOnTheirs() {
        openItem("Cartoon Land")
        // 86,400,000 ms is 24 h, so this is the day before today written as dd.MM, the form the
        // date row is searched for.
        val yesterday = SimpleDateFormat("dd.MM").format(Date(System.currentTimeMillis() - 86_400_000))
        passUntil { shown("Space Pups") && shown("Tiny Trains") && shown(yesterday) }
        // Today's programmes come first, with the Today entry selected.
        assertTrue(screen.dump().contains("\"Today\" [selected]"))
        tap(yesterday)
        // Picking yesterday swaps the list: a programme of that day shows and today's disappears.
        passUntil { shown("Robot Friends") && !shown("Space Pups") }
        assertTrue(screen.dump().contains("\"$yesterday\" [selected]"))
    }

    @Test
    fun aPastProgrammeWithCatchupPlaysOnDemandAndLeavingEachItemGivesItsStopRow() {
        AnalyticsEngineProvider.initialize(AnalyticsEngineImpl(AnalyticApiImpl(app.server.url + "analytics"), controller.get()))
        openItem("Cartoon Land")
        val yesterday = SimpleDateFormat("dd.MM").format(Date(System.currentTimeMillis() - 86_400_000))
        passUntil { player.playerModel.value.playerState == PlayerState.PLAYING && shown(yesterday) }
        tap(yesterday)
        passUntil { shown("Robot Friends") }
        tap("Robot Friends")
        // The item's URL switches to the catch-up stream 1008, the id the programme's rows carry
        // below.
        passUntil { player.playerModel.value.playerItem?.url.orEmpty().contains("streams/CATCHUP/1008") && player.playerModel.value.playerState == PlayerState.PLAYING }
        // Catch-up plays on demand, so the player can seek and the rewind control shows.
        assertTrue(player.isSeekable && shown("ic_redesign_rewind_back"))
        tap("Home")
        // The channel's stop as its programme's recording took its place, and the recording's as the player left.
        val stops = { app.server.analyticsRows.mapNotNull { Regex("'stop','\\d+','\\w+'").find(it)?.value } }
        passUntil { stops().size >= 2 }
        // Exactly two stops, in order: the channel when catch-up replaced it, then the catch-up
        // when Home was tapped.
        assertEquals(listOf("'stop','105','tv'", "'stop','1008','catchup'"), stops())
    }

    @Test
    fun theItemsPagerPlaysTheSelectedPageAndLeavingAPageStopsIt() {
        controller.pause().stop().destroy()
        app.login("olle")
        // Two movies, 201 and 202, each an on-demand stream with the login's session token.
        val items = listOf(201, 202).map { StreamMediaObject("${app.server.url}streams/MOVIE/$it?session=${AppConfigProvider.config.authData.token}", StreamType.Vod) }
        // params is a state, so assigning it later recomposes the content with a new start page.
        val params = mutableStateOf(PlayerDataParams(items, startIndex = 0))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The pool holds the per-page players, read below as pool.get(0) and pool.get(1).
        val pool = ExoPlayerPool(activity)
        activity.setContent {
            CompositionLocalProvider(LocalAppLocalizator provides AppLocalizator(activity), LocalMediaController provides app.component.mediaEngine) {
                // The title lambda tells the items apart by identity, so each page shows its own
                // name.
                val content = MobilePlayerItemsContent(
                    false, Modifier, {}, { Text(if (it === items[0]) "The Long Road" else "Night Harbour") }, StbPlayerExtendedStateController(), {},
                    PlayerUXParameters(), params.value, pool,
                )
                // The returned content is invoked in an AnimatedContentScope with the Content
                // state.
                AnimatedContentScope.content(BaseScreenUiState.Content)
            }
        }
        val screen = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        // Night Harbour is page 1's title, so the second page is composed too, yet only page 0's
        // player must be playing.
        passUntil { "\"Night Harbour\"" in screen.dump() && pool.get(0).playerModel.value.playerState == PlayerState.PLAYING }
        // The unselected page's player holds no item.
        assertEquals(null, pool.get(1).playerModel.value.playerItem)
        // Moving the start index to 1 selects the second page.
        params.value = PlayerDataParams(items, startIndex = 1)
        passUntil { pool.get(1).playerModel.value.playerState == PlayerState.PLAYING }
        // Page 0's player drops its item once its page is left.
        assertEquals(null, pool.get(0).playerModel.value.playerItem)
        // Released by hand, since the pool is created outside the composition.
        pool.release()
    }

    @Test
    fun thePipSeekBarShowsItsPlayersPosition() {
        controller.pause().stop().destroy()
        app.login("olle")
        val engine = app.component.mediaEngine
        val movie = StreamMediaObject("${app.server.url}streams/MOVIE/201?session=${AppConfigProvider.config.authData.token}", StreamType.Vod)
        // The handler gets the engine's player and the movie; the Play sent below makes it load
        // and start.
        val handler = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), engine.player, null, { _: MediaAction -> }, engine, movie)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { PipPlayerSeekBarComponentLambda(PipPlayerHandler(handler), Modifier, VisibilityState.Controls, 0, 0).invoke(currentComposer, 0) }
        handler.doMediaAction(MediaAction.Play)
        val screen = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
        // The label reads position over duration in seconds, so 2 / 5 s shows the bar following
        // the playing player.
        passUntil { "\"2 / 5 s\"" in screen.dump() }
    }

    @Test
    fun aSecondLiveItemKeepsTheLiveBarRunning() {
        // SupervisorJob gives the scope a job whose child coroutines can be counted.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val engine = app.component.mediaEngine
        val handler = MobilePlayerStateHandler(scope, engine.player, null, { _: MediaAction -> }, engine, null)
        val running = { scope.coroutineContext.job.children.count { it.isActive } }
        handler.updateSeekStateController(StreamType.Live)
        // A second Live update leaves the count of active children unchanged, so no second
        // live-bar coroutine starts.
        val withLiveBar = running()
        handler.updateSeekStateController(StreamType.Live)
        assertEquals(withLiveBar, running())
        // Cancelling the scope stops its coroutines so none outlive the test.
        scope.cancel()
    }

    @Test
    fun palettesDifferingInTheSecondaryTrackColourDiffer() {
        // Only the fifth value differs, 5 against 8, and the two palettes must not compare equal.
        assertNotEquals(CustomSliderV2Colors(1, 2, 3, 4, 5, 6, 7), CustomSliderV2Colors(1, 2, 3, 4, 8, 6, 7))
    }
}
