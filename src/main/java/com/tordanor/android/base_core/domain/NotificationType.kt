/*
 * Lists the kinds of notification event. NotificationEngine builds only the two favorite types
 * itself.
 */
package com.tordanor.android.base_core.domain

enum class NotificationType {
    FAVORITE_ADDED,
    FAVORITE_REMOVED,
    PROFILE_DELETED,
    PROFILE_ADDED,
    PROFILE_CHANGED,
    USERNAME_CHANGED,
    PASSWORD_CHANGED,
    PASSWORD_CHANGED_FAILED,
    USERNAME_CHANGED_FAILED
}
