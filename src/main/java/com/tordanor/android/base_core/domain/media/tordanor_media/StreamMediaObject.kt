/*
 * Wraps a channel, movie or live event as a TordanorMediaObject built from its stream URL. The of
 * function picks the stream type and the playing-events resolver from the item's class. Each
 * instance then reports a fixed, unpaid access state, and only VOD items allow seeking by default.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media_info.MediaInfo
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import kotlinx.coroutines.flow.MutableStateFlow

/** An item that the player plays from its stream URL: a channel or a live event live, a movie on demand. */
class StreamMediaObject(
    url: String?,
    override val streamType: StreamType,
    override val playingEventsResolver: TordanorObjectPlayingEventsResolver? = null,
    private val isLocked: Boolean = false,
) : TordanorMediaObject {
    /**
     * A null url gives a null player item, so the player has nothing to play.
     */
    private val item = url?.let { PlayerItemNew(it) }
    /**
     * Seeking starts enabled only for Vod; Live items start without it.
     */
    override val isSeekAvailableByDefault = MutableStateFlow(streamType == StreamType.Vod)
    override val userSelections = MediaObjectSelections()
    override fun providePlayerItem() = item
    override fun provideMediaInfoObject(): MediaInfo? = null
    /**
     * Builds a new flow on every call, with isPaid always false and isLocked fixed at
     * construction.
     */
    override fun provideItemAccessProperties() = MutableStateFlow(ItemAccessProperties(isLocked = isLocked, isPaid = false))
    override fun isLockedByDefault() = isLocked

    /**
     * Channels use their channel's URL and lock flag, movies are never locked, and live events get
     * no resolver.
     */
    companion object {
        /** The media object of an opened item, or null for an item the player does not play. */
        fun of(item: Any?): StreamMediaObject? = when (item) {
            is ChannelItem -> StreamMediaObject(item.channel.streamUrl, StreamType.Live, TordanorObjectPlayingEventsResolver(item.id, item.name.orEmpty(), MediaStatisticsType.TV), item.channel.isLocked)
            is Movie -> StreamMediaObject(item.streamUrl, StreamType.Vod, TordanorObjectPlayingEventsResolver(item.id, item.name.orEmpty(), MediaStatisticsType.MOVIE))
            is LiveEvent -> StreamMediaObject(item.streamUrl, StreamType.Live)
            else -> null
        }
    }
}
