/*
 * Every analytics event the app can raise, as a closed hierarchy, so a when over AnalyticsEvent in
 * an engine covers all kinds. Plain objects carry no data, and classes carry what the event
 * reports. Several classes take snake_case or short constructor parameters and re-expose them
 * under camelCase property names. The favourite, search, play and stop events also carry their
 * fixed AnalyticsType, so an engine can name the row without matching on the class.
 */
package com.tordanor.android.base_core.domain.analytics

import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleProduct

sealed class AnalyticsEvent {
    /**
     * profiles may be null as well as empty, so a reader must check for both.
     */
    class Login(val profiles: List<Profile>?) : AnalyticsEvent()

    object ProfileSelected : AnalyticsEvent()

    /** The add-on products of each purchased bundle, by bundle id. */
    class BundlesEvent(bundles: Map<Int, BundleItem>) : AnalyticsEvent() {
        /**
         * Keeps only each bundle's products, dropping its name and purchase info, and a bundle
         * without products maps to null; for example {7 -> BundleItem(7, "Sport", products = [P])}
         * becomes {7 -> [P]}.
         */
        val bundles: Map<Int, List<BundleProduct>?> = bundles.mapValues { it.value.products }
    }

    object SessionStart : AnalyticsEvent()

    object SessionStop : AnalyticsEvent()

    object Logout : AnalyticsEvent()

    /** [mediaDuration] is "h:m:s". */
    class FavoriteAdded(
        val contentId: String,
        val contentType: AnalyticsContentType,
        val contentUrl: String,
        val contentName: String,
        val contentCategory: String?,
        val mediaDuration: String?
    ) : AnalyticsEvent() {
        /**
         * The same for every instance of the class; it is the row kind an engine reports, whatever
         * the content.
         */
        val type = AnalyticsType.FavoriteAdded
    }

    class FavoriteRemoved(
        val contentId: String,
        val contentType: AnalyticsContentType,
        val contentUrl: String,
        val contentName: String,
        val contentCategory: String?
    ) : AnalyticsEvent() {
        val type = AnalyticsType.FavoriteRemoved
    }

    /**
     * q may be null, so a search can be reported without its text.
     */
    class Search(val q: String?, val contentType: AnalyticsContentType) : AnalyticsEvent() {
        val type = AnalyticsType.Search
    }

    /** The player opened an item; [isSuccessfulStart] tells whether it began to play. */
    class PlayerStart(
        content_id: String,
        val contentUrl: String,
        title: String,
        programName: String,
        val contentType: AnalyticsContentType,
        val contentOpenFrom: String,
        isSuccessfulStart: Boolean,
        errorMessage: String
    ) : AnalyticsEvent() {
        /**
         * The constructor's names are re-exposed under content-prefixed names: isSuccessfulStart
         * becomes contentIsSuccessShow and errorMessage becomes contentErrorCode, though it holds
         * a message.
         */
        val contentId = content_id
        val contentTitle = title
        val contentProgram = programName
        val contentIsSuccessShow = isSuccessfulStart
        val contentErrorCode = errorMessage
    }

    /** Playback began or resumed. Positions and [duration] are in seconds. */
    class PlayEvent(
        content_id: String,
        type_content: AnalyticsContentType,
        val contentUrl: String,
        audio_id: String?,
        subtitle_id: String?,
        duration: String,
        start_position: String,
        val title: String,
        val opened_from: String,
        val program_name: String,
        val season: String,
        val episode: String,
        val stars: String,
        val directors: String,
        val startTimestamp: String,
        val endTimestamp: String,
        val vwidth: String,
        val config: String,
        val bundle_id_list: String
    ) : AnalyticsEvent() {
        /**
         * The constructor's snake_case parameters below are re-exposed in camelCase; readers must
         * use these names, because the parameters themselves are not properties.
         */
        val type = AnalyticsType.Play
        val contentId = content_id
        val contentType = type_content
        val contentLangAudio = audio_id
        val contentLangSub = subtitle_id
        val startPosition = start_position
        /**
         * duration, in seconds, is exposed as fullLength, the form that
         * AnalyticsEngine.getStartPosition takes.
         */
        val fullLength = duration

        /** Where the playback ended, set by a real stop. */
        var stopPosition: String? = null
    }

    /** Playback paused, ended or was stopped; [isEnded] is true for a stop (a real stop). */
    class StopEvent(
        content_id: String,
        type_content: AnalyticsContentType,
        val contentUrl: String,
        audio_id: String?,
        subtitle_id: String?,
        duration: String,
        start_position: String,
        val title: String,
        val opened_from: String,
        val season: String,
        val episode: String,
        val stars: String,
        val directors: String,
        val startTimestamp: String,
        val endTimestamp: String,
        val config: String,
        val bundle_id_list: String,
        isEnded: Boolean
    ) : AnalyticsEvent() {
        /**
         * The same renaming as PlayEvent; StopEvent has no program_name or vwidth, so an engine
         * must not expect them here.
         */
        val type = AnalyticsType.Stop
        val contentId = content_id
        val contentType = type_content
        val contentLangAudio = audio_id
        val contentLangSub = subtitle_id
        val startPosition = start_position
        val fullLength = duration
        /**
         * isEnded is exposed as isRealStop: true only for a real stop, and false for a pause or an
         * end.
         */
        val isRealStop = isEnded
    }

    /**
     * Rewind and skip carry no position or content, only the fact that the action happened.
     */
    object RewindEvent : AnalyticsEvent()

    object SkipEvent : AnalyticsEvent()

    /**
     * The position is carried as text and is not parsed here.
     */
    class MoenPauseEvent(val pausePosition: String) : AnalyticsEvent()

    /**
     * stopPosition may be null, so a stop can be reported without a position.
     */
    class MoenStopEvent(val stopPosition: String?) : AnalyticsEvent()

    /**
     * pageName is passed on as given, with no check against known pages.
     */
    class PageView(val pageName: String) : AnalyticsEvent()

    class MoenBannerClick(val bannerName: String) : AnalyticsEvent()

    /**
     * Carries both the row and the item clicked in it, while the homepage scroll below carries
     * only the row.
     */
    class MoenShelfClick(val shelfName: String, val contentName: String) : AnalyticsEvent()

    class MoenHomepageScroll(val shelfName: String) : AnalyticsEvent()

    class MoenAppPartnerActivate(val partnerName: String) : AnalyticsEvent()

    /**
     * A notification's view and its click carry only its title, so two notifications with the same
     * title cannot be told apart.
     */
    class MoengageNotificationView(val title: String) : AnalyticsEvent()

    class MoengageNotificationClick(val title: String) : AnalyticsEvent()
}
