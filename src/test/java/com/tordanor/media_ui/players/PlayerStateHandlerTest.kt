/*
 * Robolectric tests of the STB and mobile player state handlers, run against the app's real media
 * engine and its test server, which serves streams by type and id. Each STB test logs in and
 * builds a handler for one item. It drives the handler with remote keys or media actions, then
 * advances the main looper's clock with pass or passUntil so that loading, playback and state
 * flows can progress. Every media action the handler reports lands in actions, which the tests
 * compare in order. ShadowPlayingAudioTrack makes the playback position grow only as clock time
 * passes, and stop resets the player and the server after each test.
 */
package com.tordanor.media_ui.players

import android.os.Looper
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_CHANNEL_DOWN
import android.view.KeyEvent.KEYCODE_CHANNEL_UP
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_MEDIA_PAUSE
import android.view.KeyEvent.KEYCODE_MEDIA_PLAY
import android.view.KeyEvent.KEYCODE_MEDIA_REWIND
import android.view.KeyEvent.KEYCODE_MEDIA_STOP
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.TestApp
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectSelections
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media_info.MediaInfo
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.SeekStateControllerEmpty
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerLive
import com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls.SeekStateControllerOnDemand
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.players.exo_media3.PlayerModel.PlayerState
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayingAudioTrack::class])
class PlayerStateHandlerTest {
    /**
     * JUnit builds a new instance for each test, so each test has its own app, engine and server.
     */
    private val app = TestApp()
    private val engine = app.component.mediaEngine
    /**
     * The handler's callback appends every media action it reports here, and the tests assert the
     * exact ordered list.
     */
    private val actions = mutableListOf<MediaAction>()

    /**
     * A minimal media object for one stream URL: seeking is on, access is neither locked nor paid,
     * and there is no media info.
     */
    private class Item(url: String, override val streamType: StreamType?) : TordanorMediaObject {
        // Built once, so providePlayerItem hands out the same player item on every call.
        private val item = PlayerItemNew(url)
        override val isSeekAvailableByDefault = MutableStateFlow(true)
        override val userSelections = MediaObjectSelections()
        override fun providePlayerItem() = item
        override fun provideMediaInfoObject(): MediaInfo? = null
        override fun provideItemAccessProperties() = MutableStateFlow(ItemAccessProperties(isLocked = false, isPaid = false))
    }

    @After
    fun stop() {
        // Resets the player, then stops the server that served its streams.
        engine.resetPlayerIfNeed(true, true, true)
        app.server.stop()
    }

    /** A handler of the STB player for olle's stream of the item. */
    private fun stbPlayer(type: String, id: Int, streamType: StreamType): StbPlayerStateHandler {
        // The URL below reads the session token from the config, so it has to be built after the
        // login.
        app.login("olle")
        // For example, the server's base URL followed by streams/TV_CHANNEL/101?session= and the
        // token.
        val url = "${app.server.url}streams/$type/$id?session=${AppConfigProvider.config.authData.token}"
        val item = Item(url, streamType)
        // Its coroutines run on Dispatchers.Main, the main looper that pass advances, and every
        // action it reports is appended to actions.
        return StbPlayerStateHandler(CoroutineScope(Dispatchers.Main), engine.player, null, { actions += it }, engine, item, null, false)
    }

    /**
     * Only key-down events are sent; the platform event is wrapped into the Compose KeyEvent that
     * onKeyEvent takes.
     */
    private fun key(code: Int) = KeyEvent(android.view.KeyEvent(ACTION_DOWN, code))

    /** Lets time pass on the clock, 100 ms a step, while the stream loads for real. */
    private fun pass(ms: Long, until: () -> Boolean = { false }) {
        // Integer division sets the step count: pass(1000) takes 10 steps and pass(250) only 2,
        // which is 200 ms. The until check runs before each step and never after the last one.
        repeat((ms / 100).toInt()) {
            if (until()) return
            // Moves Robolectric's clock forward 100 ms and runs the main-looper tasks that fall
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A real 10 ms pause lets background threads loading from the server keep up with the
            // faked clock, so 30 s of clock costs at least 3 s of real time.
            Thread.sleep(10)
        }
    }

    private fun passUntil(condition: () -> Boolean) {
        // Up to 300 steps, stopping early once the condition holds; the final check then fails the
        // test if it never did.
        pass(30_000, condition)
        assertTrue("condition not met in time", condition())
    }

    @Test
    fun aChannelPlaysItsStreamWithItsTracksAndPausesWithTheRemote() {
        val player = stbPlayer("TV_CHANNEL", 101, StreamType.Live)
        // A true result means the handler consumed the key.
        assertTrue(player.onKeyEvent(key(KEYCODE_MEDIA_PLAY)))
        passUntil { player.seekStateController.videoState.value.isPlaying }
        val model = player.playerState.value
        assertEquals(listOf("en", "sv"), model.audioList!!.list.map { (it as Track).language })
        assertEquals(listOf("en"), model.subList!!.list.map { (it as Track).language })
        // The audio track shadow lets the position grow only with the clock, so 1 s of clock must
        // move it forward.
        val started = player.player.currentPosition
        pass(1000)
        assertTrue(player.player.currentPosition > started)

        assertTrue(player.onKeyEvent(key(KEYCODE_MEDIA_PAUSE)))
        // In the video state, pausing shows as STOPPED.
        passUntil { player.seekStateController.videoState.value.playerState == PlayerState.STOPPED }
        // Another 300 ms pass before sampling, so that both samples are taken after the pause.
        pass(300)
        val paused = player.player.currentPosition
        pass(1000)
        assertEquals(paused, player.player.currentPosition)
        // Exactly one reported action per key, in key order.
        assertEquals(listOf(MediaAction.Play, MediaAction.Pause), actions)
    }

    @Test
    fun aChannelNotBoughtIsRefusedAndThePlayerShowsTheError() {
        val player = stbPlayer("TV_CHANNEL", 103, StreamType.Live)
        // A media action is called directly here instead of a key.
        player.doMediaAction(MediaAction.Play)
        passUntil { player.errorState.value is ErrorState.PlayerError }
        // The server refuses this channel, and the hint is the name of the player's
        // bad-HTTP-status error code.
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", (player.errorState.value as ErrorState.PlayerError).errorHint)
        // Nothing played, so the video state is still the default.
        assertEquals(defaultVideoState, player.seekStateController.videoState.value)
    }

    @Test
    fun theSeekBarControllerFollowsTheStreamType() {
        // There is no item, and the callback ignores actions; only the choice of seek controller
        // is tested.
        val player = MobilePlayerStateHandler(CoroutineScope(Dispatchers.Main), engine.player, null, { _: MediaAction -> }, engine, null)
        // The empty controller is used before any stream type is known.
        assertTrue(player.seekStateController is SeekStateControllerEmpty)
        player.updateSeekStateController(StreamType.Live)
        assertTrue(player.seekStateController is SeekStateControllerLive)
        player.updateSeekStateController(StreamType.Vod)
        assertTrue(player.seekStateController is SeekStateControllerOnDemand)
        // A null stream type goes back to the empty controller.
        player.updateSeekStateController(null)
        assertTrue(player.seekStateController is SeekStateControllerEmpty)
    }

    @Test
    fun theRemoteSeeksWithArrowsOnlyOnTheSeekBarAndWithRewindAlwaysAndSwitchesChannels() {
        val player = stbPlayer("MOVIE", 201, StreamType.Vod)
        player.doMediaAction(MediaAction.Play)
        passUntil { player.seekStateController.videoState.value.isPlaying }
        // Without focus on the seek bar, right is not consumed and starts no seek.
        assertFalse(player.onKeyEvent(key(KEYCODE_DPAD_RIGHT)))
        assertNull(player.seekStateController.userBarState)
        player.isSeekComponentFocusActive = true
        assertTrue(player.onKeyEvent(key(KEYCODE_DPAD_RIGHT)))
        assertEquals(RewindDirection.Right, player.seekStateController.userBarState!!.direction)
        player.isSeekComponentFocusActive = false
        // Rewind seeks left even without seek-bar focus.
        assertTrue(player.onKeyEvent(key(KEYCODE_MEDIA_REWIND)))
        assertEquals(RewindDirection.Left, player.seekStateController.userBarState!!.direction)

        // Channel keys are consumed on a movie too, and they are reported as Next and Prev.
        assertTrue(player.onKeyEvent(key(KEYCODE_CHANNEL_UP)))
        assertTrue(player.onKeyEvent(key(KEYCODE_CHANNEL_DOWN)))
        assertTrue(player.onKeyEvent(key(KEYCODE_MEDIA_STOP)))
        // Stop ends in IDLE on the handler's own player state, not on the video state.
        passUntil { player.playerState.value.playerState == PlayerState.IDLE }
        // The Play from doMediaAction is reported like the key actions, while the seeks reported
        // nothing.
        assertEquals(listOf(MediaAction.Play, MediaAction.Next, MediaAction.Prev, MediaAction.Stop), actions)
    }
}
