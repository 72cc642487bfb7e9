package com.tordanor.android.base_core.domain.media

/**
 * An audio, subtitle or video track of the playing stream. [uniqueIndex] names it in the stream;
 * empty or null means no track (off).
 */
data class Track(val uniqueIndex: String?, val language: String?)
