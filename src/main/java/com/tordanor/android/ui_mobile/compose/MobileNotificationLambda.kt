/*
 * Turns a Notification into the message and icon shown to the user by writing a NotificationDTO
 * into a shared MutableState; composables that read that state recompose when it changes. Each
 * handled type maps to one string resource and one drawable: FAVORITE_ADDED and PROFILE_ADDED use
 * the plus icon, and the other five use the checkmark. Any other type leaves the state unchanged,
 * so the notification already held, or null, stays in place. The function is marked suspend but
 * never suspends.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.playgo.android.R
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationType

class MobileNotificationLambda(
    private val notificationData: MutableState<NotificationDTO?>,
) : suspend (Notification) -> Unit {
    override suspend fun invoke(notification: Notification) {
        when (notification.type) {
            NotificationType.FAVORITE_ADDED -> {
                // Each assignment replaces the previous DTO, so the state only ever holds the
                // latest notification.
                notificationData.value = NotificationDTO(
                    R.string.added_to_favorite,
                    R.drawable.ic_v3_mobile_plus,
                )
            }

            NotificationType.FAVORITE_REMOVED -> {
                notificationData.value = NotificationDTO(
                    R.string.removed_from_favorite,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.PROFILE_DELETED -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_was_deleted,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.PROFILE_ADDED -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_was_added,
                    R.drawable.ic_v3_mobile_plus,
                )
            }

            NotificationType.PROFILE_CHANGED -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_set_active,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.USERNAME_CHANGED -> {
                notificationData.value = NotificationDTO(
                    R.string.username_changed_success,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.PASSWORD_CHANGED -> {
                notificationData.value = NotificationDTO(
                    R.string.password_changed_success,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            else -> {}
        }
    }
}
