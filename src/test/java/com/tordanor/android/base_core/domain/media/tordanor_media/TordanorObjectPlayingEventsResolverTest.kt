/*
 * Feeds TordanorObjectPlayingEventsResolver a sequence of player states and checks the analytics
 * events it sends. The events are caught by an AnalyticsEngine installed in
 * AnalyticsEngineProvider that records each event's class name. Every state is given twice in a
 * row, so the expected list also shows that a repeated state sends nothing.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import android.content.Context
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import org.junit.Assert.assertEquals
import org.junit.Test

class TordanorObjectPlayingEventsResolverTest {
    private val events = mutableListOf<String>()

    init {
        // Installed on each construction of the test class, replacing the engine globally. A
        // StopEvent is recorded with its isRealStop, so a pause and a final stop can be told
        // apart.
        AnalyticsEngineProvider.initialize(object : AnalyticsEngine {
            override fun onEvent(event: AnalyticsEvent) {
                events += event.javaClass.simpleName + if (event is AnalyticsEvent.StopEvent) "(real=${event.isRealStop})" else ""
            }

            override fun getStartPosition(fullLength: String) = fullLength

            override fun initMoengageInAppMessages(context: Context) {}
        })
    }

    @Test
    fun startPlayPauseResumeStopGiveEachEventOnce() {
        val resolver = TordanorObjectPlayingEventsResolver(42, "News", MediaStatisticsType.TV)
        val selections = MediaObjectSelections(playWhenReady = true)
        val playing = CurrentPlayingParams(url = "http://tv/42", quality = 3, isPlaying = true)
        val paused = CurrentPlayingParams(url = "http://tv/42", quality = 3, isPaused = true)
        fun update(params: CurrentPlayingParams, playWhenReady: Boolean) {
            selections.playWhenReady = playWhenReady
            resolver.updateCurrentPlayingParams(params, emptyMap(), selections)
        }
        // Traced against the expected list: the start without quality gives PlayerStart, and the
        // first update with quality 3 gives PlayEvent. The pause gives StopEvent(real=false),
        // resuming gives PlayEvent, and isOnStop gives StopEvent(real=true). Each repeat adds
        // nothing.
        update(CurrentPlayingParams(url = "http://tv/42", isPlaying = true), true)
        update(playing, true)
        update(playing, true)
        // A pause comes with playWhenReady false, and the resolver reports it as a stop that is
        // not real.
        update(paused, false)
        update(paused, false)
        update(playing, true)
        update(playing, true)
        update(CurrentPlayingParams(url = "http://tv/42", quality = 3, isOnStop = true), true)
        assertEquals(
            listOf("PlayerStart", "PlayEvent", "StopEvent(real=false)", "PlayEvent", "StopEvent(real=true)"),
            events
        )
    }
}
