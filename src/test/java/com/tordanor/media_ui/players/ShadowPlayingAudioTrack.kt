/*
 * Makes a shadowed AudioTrack's head advance with the uptime clock. play starts timing, the native
 * pause banks the milliseconds played, and flush zeroes them. The head reported is the smaller of
 * the base shadow's value and the played time in frames.
 */
package com.tordanor.media_ui.players

import android.media.AudioTrack
import android.os.SystemClock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

/**
 * The host's audio output plays what it was given in time: its playback head follows the clock
 * while it plays (Robolectric's moves to all that was written at once).
 */
@Implements(AudioTrack::class)
class ShadowPlayingAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedMs = 0L
    /**
     * Holds -1 while not playing.
     */
    private var startedAt = -1L

    private fun playedMs() = playedMs + if (startedAt >= 0) SystemClock.uptimeMillis() - startedAt else 0

    @Implementation
    override fun play() {
        super.play()
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    protected fun native_pause() {
        playedMs = playedMs()
        startedAt = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedMs = 0
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int =
        minOf(super.getPlaybackHeadPosition().toLong(), playedMs() * track.sampleRate / 1000).toInt()
}
