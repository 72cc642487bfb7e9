/*
 * The contract between the player and what it plays. It covers a stream item, the access state and
 * seek default as flows, and the user's choices. Optional extras default to null or false, so
 * simple implementations can leave them out.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media_info.MediaInfo
import kotlinx.coroutines.flow.StateFlow

/**
 * An item the player plays.
 */
interface TordanorMediaObject {
    /** Null while the type is not known yet. */
    val streamType: StreamType?

    val isSeekAvailableByDefault: StateFlow<Boolean>

    /**
     * One instance kept for the item's lifetime; resetSelections clears it rather than replacing
     * it.
     */
    val userSelections: MediaObjectSelections

    /** The stream to play, or null when there is none (yet). */
    fun providePlayerItem(): PlayerItemNew?

    /** The programme or item now playing, when known. */
    fun provideMediaInfoObject(): MediaInfo?

    fun provideItemAccessProperties(): StateFlow<ItemAccessProperties>

    /** Whether the item is locked (parental PIN) until the user opens it. */
    fun isLockedByDefault(): Boolean = false

    /** The content a locked item shows once opened, when it has its own. */
    val contentState: StateFlow<Any?>? get() = null

    /** The item's poster image, when it has one. */
    val posterUrl: String? get() = null

    /** Turns the player's updates of this item into its analytics events; null for an item without them. */
    val playingEventsResolver: TordanorObjectPlayingEventsResolver? get() = null

    /** Forgets the user's play and track choices. */
    fun resetSelections() {
        // Clears playWhenReady, the only choice MediaObjectSelections holds, so
        // providePlayWhenReady falls back to its default again.
        userSelections.playWhenReady = null
    }
}

/** Whether the item is locked (parental PIN) and whether it must be bought before it plays. */
data class ItemAccessProperties(val isLocked: Boolean, val isPaid: Boolean)
