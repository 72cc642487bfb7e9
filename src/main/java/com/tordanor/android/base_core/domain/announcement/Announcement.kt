/*
 * The type, subject and message may each be null, so callers check each before showing the
 * message.
 */
package com.tordanor.android.base_core.domain.announcement

/**
 * A message of the provider's; type is null for a kind this app does not know.
 */
data class Announcement(val type: Type?, val subject: String?, val message: String?) {
    enum class Type {
        Announcement
    }
}
