/*
 * Tests the set-top-box player screens under Robolectric with the television qualifier. It logs in
 * while each test is built, so stream URLs can carry the session token. Each test composes one
 * screen into a bare ComponentActivity through show, which supplies the media controller and
 * localizer locals. The test then drives the screen with key presses and watches the engine's
 * player: whether it is playing, its item's URL and its position. passUntil advances the main
 * looper 100 ms a step, sleeping 10 ms of real time so the stream can load. After each test the
 * player is reset and the server stopped.
 */
package com.tordanor.media_ui.compose.stb

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerPreviewBoxLambda
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.StreamMediaObject
import com.tordanor.android.base_core.domain.StreamType
import androidx.compose.ui.Modifier
import androidx.compose.runtime.currentComposer
import com.tordanor.android.TestApp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbMoviesScreen
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.players.ShadowPlayingAudioTrack
import com.tordanor.media_ui.players.exo_media3.PlayerModel.PlayerState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import androidx.compose.material3.Text
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.player_ui.items_style.StbPlayerItemsStyleContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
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
@Config(qualifiers = "television", shadows = [ShadowPlayingAudioTrack::class])
class StbPlayerTest {
    /**
     * The login runs in the initialiser, before the activity field is built, so every test starts
     * signed in.
     */
    private val app = TestApp().apply { login("olle") }
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val screen get() = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView
    private val player get() = app.component.mediaEngine.player
    private val playing get() = player.playerModel.value.let { it.playerState == PlayerState.PLAYING }
    /**
     * Reads as an empty string when the player has no item, so checks can treat an idle player as
     * url.isEmpty().
     */
    private val url get() = player.playerModel.value.playerItem?.url.orEmpty()

    @After
    fun stop() {
        app.component.mediaEngine.resetPlayerIfNeed(true, true, true)
        app.server.stop()
    }

    /**
     * setContent replaces whatever was composed before; each test calls show once.
     */
    private fun show(content: @Composable () -> Unit) = activity.setContent {
        CompositionLocalProvider(LocalMediaController provides app.component.mediaEngine, LocalAppLocalizator provides AppLocalizator(activity)) { content() }
    }

    /** Lets time pass on the clock, 100 ms a step, while the stream loads for real, until the condition holds. */
    private fun passUntil(steps: Int = 300, condition: () -> Boolean) {
        repeat(steps) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * Each code is a full down and up, with the looper idled after each one.
     */
    private fun press(vararg codes: Int) = codes.forEach {
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Moves the focus down, then up, to each key on the screen's pad and presses it. */
    private fun typeOnThePad(keys: String) = keys.forEach { key ->
        for (move in listOf(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP)) repeat(11) {
            if ("\"$key\" [focused]" in screen.dump()) return@forEach press(KeyEvent.KEYCODE_ENTER)
            press(move)
        }
    }

    private fun shown(text: String) = "\"$text\"" in screen.dump()

    @Test
    fun enterPlaysAChannelAndChannelUpTheNextOneNotBoughtShowsTheError() {
        // The view model comes from the app's factory, and its start logic is run by hand before
        // the screen composes.
        val vm = app.component.viewModelFactory.create(StbTvViewModel::class.java).apply { onCreateLogic() }
        show { StbTvScreen(vm) }
        passUntil { shown("1 News 24") }
        // Two downs and OK open channel 101, as the URL check below shows.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        passUntil { playing && "/TV_CHANNEL/101" in url }
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        passUntil { playing && "/TV_CHANNEL/102" in url }
        // No channel 3: the nearest above, 5, which olle has not bought.
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        passUntil { shown("This video cannot play now") && "/TV_CHANNEL/103" in url }
    }

    @Test
    fun enterPlaysAMovieOfTheMoviesWhereRewindAndFastForwardMoveItAndBackLeavesItForTheRows() {
        val vm = app.component.viewModelFactory.create(StbMoviesViewModel::class.java).apply { onCreateLogic() }
        show { StbMoviesScreen(vm) }
        passUntil { shown("The Long Road") }
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        // Waits past 2 s so the rewind has room to bring the position below 1 s.
        passUntil { playing && "/MOVIE/" in url && player.currentPosition > 2000 }
        press(KeyEvent.KEYCODE_MEDIA_REWIND)
        passUntil(100) { playing && player.currentPosition < 1000 }
        press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        // Sought at the key's release: the end, sooner than playing could reach it.
        passUntil(100) { player.playerModel.value.playerState == PlayerState.ENDED }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back leaves the player: the movie rows show again and the player has no item.
        passUntil { shown("New movies") && url.isEmpty() }
    }

    @Test
    fun theTrackListPicksAMoviesSubtitleAndOff() {
        // Builds the movie directly with its stream URL, bypassing the movies screen.
        val movie = Movie(201, "Movie", streamUrl = "${app.server.url}streams/MOVIE/201?session=${AppConfigProvider.config.authData.token}")
        val actions = mutableListOf<MediaAction>()
        // Every action the screen emits is recorded, so the last one shows what a pick asked for.
        show { StbPlayerScreen(movie) { actions += it } }
        passUntil { playing }
        assertTrue(screen.tap("Settings"))
        passUntil { shown("Subtitles") && shown("Off") && shown("sv") }
        // Presses down until Off has focus; one more down reaches the single subtitle track.
        while ("\"Off\" [focused]" !in screen.dump()) press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        // The model's subtitle list holds exactly one track, and the action must select that
        // track.
        assertEquals(MediaAction.SelectSubtitleTrack(player.playerModel.value.subList!!.list.single() as Track), actions.last())
        // Up returns to Off, whose action selects null.
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER)
        assertEquals(MediaAction.SelectSubtitleTrack(null), actions.last())
    }

    @Test
    fun thePreviewBoxPlaysItsFlowsItemAndReportsARefusedOne() {
        val token = AppConfigProvider.config.authData.token
        val item = MutableStateFlow<TordanorMediaObject?>(StreamMediaObject("${app.server.url}streams/TV_CHANNEL/101?session=$token", StreamType.Live))
        val errors = mutableListOf<Boolean>()
        // Errors the box reports are collected, and the flow's getter is passed so the box follows
        // its value.
        show { StbPlayerPreviewBoxLambda(player, item::asStateFlow, Modifier, { errors += it }, false, 0, 0, 0).invoke(currentComposer, 0) }
        passUntil { playing && "/TV_CHANNEL/101" in url }
        // Switching the flow to channel 103 must bring a reported error and the error text.
        item.value = StreamMediaObject("${app.server.url}streams/TV_CHANNEL/103?session=$token", StreamType.Live)
        passUntil { errors.lastOrNull() == true && shown("This video cannot play now") }
    }

    @Test
    fun aLockedChannelRefusesAWrongPinAndPlaysWithTheRightOne() {
        // Reads the channel list through the app's api, blocking the test thread, and takes
        // channel 105.
        val channel = runBlocking { app.component.api.getChannels(0).data!!.single { it.id == 105 } }
        show { StbPlayerScreen(ChannelItem(channel.id, channel.name, channel)) {} }
        passUntil { shown("This channel is locked. Enter the PIN") }
        typeOnThePad("0000")
        passUntil { shown("Wrong PIN") }
        // The wrong PIN starts no stream.
        assertTrue(url.isEmpty())
        typeOnThePad("1234")
        passUntil { playing && "/TV_CHANNEL/105" in url }
    }

    @Test
    fun theItemsStyleContentPlaysUnderItsControlsAndInfo() {
        val movie = StreamMediaObject("${app.server.url}streams/MOVIE/201?session=${AppConfigProvider.config.authData.token}", StreamType.Vod)
        // The handler and the content are built outside composition, so show only invokes the
        // content.
        val handler = StbPlayerStateHandler(CoroutineScope(SupervisorJob() + Dispatchers.Main), player, null, {}, app.component.mediaEngine, movie, ControlsHelper(), false)
        val content = StbPlayerItemsStyleContent(
            FocusRequester(), handler::onKeyEvent, ControlsHelper(), PlayerUXParameters(), handler, FocusRequester(), StbPlayerExtendedStateController(),
            { false }, {}, {}, { Text("Movie info") }, {}, FocusRequester(), PlayerDataParams(listOf(movie)),
        )
        show { content() }
        // Play goes straight to the handler, with no key press needed.
        handler.doMediaAction(MediaAction.Play)
        passUntil { playing && shown("Movie info") && shown("Settings") }
    }
}
