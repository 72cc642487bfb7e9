/*
 * Tells live streams from on-demand ones.
 */
package com.tordanor.android.base_core.domain

/** How an item streams: a live channel or event, or video on demand. */
enum class StreamType {
    Live,
    Vod,
}
