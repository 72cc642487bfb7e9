package com.tordanor.android.base_core.domain.media

/**
 * An item of a main-screen row or banner: its content type ("TV_CHANNEL", "MOVIE", "TV_SHOW",
 * "BUNDLE", "PARTNER_PRODUCT", "LIVE_EVENT", "SEE_ALL") and the content itself.
 */
data class BannersContentEntity(val contentType: String, var content: Any?)
