/*
 * Turns a series of player state snapshots for one media item into analytics events: a single
 * start event, then play and stop events as playback resumes, pauses, stops or ends.
 * updateCurrentPlayingParams is the entry point, and it reads three flags shared by every method
 * to pick which private sender to call. reset clears those flags after a stop or end, so a later
 * snapshot can send a new start. Every event goes to AnalyticsEngineProvider.analyticsEngine and
 * is skipped when that engine is null.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.getContentTypeByStatisticType
import java.util.concurrent.TimeUnit

/**
 * itemId is sent as content_id in every event, but title is used only by the start event; play and
 * stop events take their title from metadata.
 */
class TordanorObjectPlayingEventsResolver(
    private val itemId: Int,
    private val title: String,
    private val mediaType: MediaStatisticsType,
) {

    /**
     * Set before the start event is sent, so the start branch runs at most once until reset.
     */
    private var isStartEventSent = false
    /**
     * Until this is true, pause, resume, stop and end snapshots send nothing.
     */
    private var isSuccessStart = false
    /**
     * Keeps play and stop events alternating: a pause sends a stop event only while this is false,
     * and a resume sends a play event only while it is true.
     */
    private var isLastUserActionPause = true

    private fun sendPlayEvent(params: CurrentPlayingParams, metadata: Map<String, String>) {
        // Set here as well as by the caller, because the call from sendStartEvent must also allow
        // a later pause to report.
        isLastUserActionPause = false

        val contentType = getContentTypeByStatisticType(mediaType)
        // Milliseconds become whole seconds, so 90500 gives 90; a null position counts as 0, and a
        // negative result is sent as "0" below.
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(params.contentPosition ?: 0)
        // For TV content the engine gets "0" instead of the content length in seconds.
        val startPosition = AnalyticsEngineProvider.analyticsEngine?.getStartPosition(
            if (contentType != AnalyticsContentType.TV) {
                TimeUnit.MILLISECONDS.toSeconds(params.contentDuration ?: 0).toString()
            } else {
                "0"
            }
        )

        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PlayEvent(
                content_id = itemId.toString(),
                type_content = contentType,
                contentUrl = params.url ?: "",
                audio_id = params.selectAudio,
                subtitle_id = params.selectSubtitle,
                duration = if (durationSec >= 0) durationSec.toString() else "0",
                start_position = startPosition.toString(),
                title = metadata["title"] ?: "",
                opened_from = metadata["contentOpenFrom"] ?: "",
                program_name = metadata["program_name"] ?: "",
                season = metadata["season"] ?: "",
                episode = metadata["episode"] ?: "",
                stars = metadata["stars"] ?: "",
                directors = metadata["directors"] ?: "",
                startTimestamp = metadata["startTimestamp"] ?: "",
                endTimestamp = metadata["endTimestamp"] ?: "",
                vwidth = "",
                config = params.quality.toString(),
                bundle_id_list = metadata["bundles_info"] ?: ""
            )
        )
    }

    private fun sendStartEvent(params: CurrentPlayingParams, metadata: Map<String, String>) {
        // Counts as successful only if the URL is non-empty and the player is already playing; a
        // failed start is still reported, with errorCode as its message.
        isSuccessStart = params.url?.isNotEmpty() == true && params.isPlaying
        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.PlayerStart(
                content_id = itemId.toString(),
                contentUrl = params.url ?: "",
                title = title,
                programName = metadata["contentProgram"] ?: "",
                contentType = getContentTypeByStatisticType(mediaType),
                contentOpenFrom = metadata["contentOpenFrom"] ?: "",
                isSuccessfulStart = isSuccessStart,
                errorMessage = params.errorCode ?: ""
            )
        )
        // Only a successful start is followed at once by a play event.
        if (isSuccessStart) {
            sendPlayEvent(params, metadata)
        }
    }

    /**
     * Sends the play event's fields without program_name and vwidth, with isEnded taken from
     * isStop.
     */
    private fun sendStopEvent(params: CurrentPlayingParams, metadata: Map<String, String>, isStop: Boolean) {

        val contentType = getContentTypeByStatisticType(mediaType)
        val durationSec = TimeUnit.MILLISECONDS.toSeconds(params.contentPosition ?: 0)
        val startPosition = AnalyticsEngineProvider.analyticsEngine?.getStartPosition(
            if (contentType != AnalyticsContentType.TV) {
                TimeUnit.MILLISECONDS.toSeconds(params.contentDuration ?: 0).toString()
            } else {
                "0"
            }
        )

        AnalyticsEngineProvider.analyticsEngine?.onEvent(
            AnalyticsEvent.StopEvent(
                content_id = itemId.toString(),
                type_content = contentType,
                contentUrl = params.url ?: "",
                audio_id = params.selectAudio,
                subtitle_id = params.selectSubtitle,
                duration = if (durationSec >= 0) durationSec.toString() else "0",
                start_position = startPosition.toString(),
                title = metadata["title"] ?: "",
                opened_from = metadata["contentOpenFrom"] ?: "",
                season = metadata["season"] ?: "",
                episode = metadata["episode"] ?: "",
                stars = metadata["stars"] ?: "",
                directors = metadata["directors"] ?: "",
                startTimestamp = metadata["startTimestamp"] ?: "",
                endTimestamp = metadata["endTimestamp"] ?: "",
                config = params.quality.toString(),
                bundle_id_list = metadata["bundles_info"] ?: "",
                isEnded = isStop
            )
        )
    }

    internal fun updateCurrentPlayingParams(
        params: CurrentPlayingParams,
        metadata: Map<String, String>,
        userSelections: MediaObjectSelections
    ) {
        // Snapshots are acted on only when providePlayWhenReady(false) returns true or a
        // playWhenReady choice exists.
        if (userSelections.providePlayWhenReady(false) || userSelections.playWhenReady != null) {
            if (!isStartEventSent && !params.isEnded) {
                // A quality of 0 or less holds back the start event until a later snapshot reports
                // a positive quality.
                if (params.quality > 0) {
                    isStartEventSent = true
                    sendStartEvent(params, metadata)
                }
            } else if (isSuccessStart) {
                // Both end and stop send a stop event and then reset, so the next snapshot can
                // begin a new start.
                if (params.isEnded) {
                    sendStopEvent(params, metadata, false)
                    reset()
                } else if (params.isOnStop) {
                    sendStopEvent(params, metadata, true)
                    reset()
                } else if (params.isPaused) {
                    // A null playWhenReady counts as a pause, and so does an explicit false.
                    if (!isLastUserActionPause && (userSelections.playWhenReady == false || userSelections.playWhenReady == null)) {
                        isLastUserActionPause = true
                        sendStopEvent(params, metadata, false)
                    }
                } else if (params.isPlaying) {
                    // A null playWhenReady counts as play, and so does an explicit true.
                    if (isLastUserActionPause && (userSelections.playWhenReady == true || userSelections.playWhenReady == null)) {
                        isLastUserActionPause = false
                        sendPlayEvent(params, metadata)
                    }
                }
            }
        }
    }

    /**
     * Restores the starting flags; isLastUserActionPause goes back to true, as at construction.
     */
    fun reset() {
        isStartEventSent = false
        isLastUserActionPause = true
        isSuccessStart = false
    }
}
