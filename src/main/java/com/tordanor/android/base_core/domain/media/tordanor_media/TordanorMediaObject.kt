package com.tordanor.android.base_core.domain.media.tordanor_media

/**
 * An item the player plays.
 */
interface TordanorMediaObject
