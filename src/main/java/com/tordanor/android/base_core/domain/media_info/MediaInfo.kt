package com.tordanor.android.base_core.domain.media_info

/** What is playing on an item, such as a channel's programme. */
interface MediaInfo {
    /** The backend's end time (epoch seconds), when known. */
    val endTime: Long?
}

/** A backend time (epoch seconds) as the device's real time in milliseconds. */
fun Long.getRealTime(): Long = this * 1000
