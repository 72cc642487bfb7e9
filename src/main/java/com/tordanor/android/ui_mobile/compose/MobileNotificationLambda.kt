package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.playgo.android.R
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationType

/**
 * Maps selected notification types to a message and icon and writes the pair into the shared
 * state. Each write replaces the earlier value.
 */
class MobileNotificationLambda(
    private val notificationData: MutableState<NotificationDTO?>,
) : suspend (Notification) -> Unit {
    override suspend fun invoke(notification: Notification) {
        // Additions use the plus icon, and removals and confirmations use the checkmark. Types not
        // listed leave notificationData unchanged.
        when (notification.type) {
            NotificationType.ADD_MOVIE_OR_SERIES -> {
                notificationData.value = NotificationDTO(
                    R.string.added_to_favorite,
                    R.drawable.ic_v3_mobile_plus,
                )
            }

            NotificationType.DELETE_MOVIE_OR_SERIES -> {
                notificationData.value = NotificationDTO(
                    R.string.removed_from_favorite,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.DELETE_PROFILE -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_was_deleted,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.ADD_PROFILE -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_was_added,
                    R.drawable.ic_v3_mobile_plus,
                )
            }

            NotificationType.SET_PROFILE_ACTIVE -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_set_active,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.SET_USER_NAME_ACTIVE -> {
                notificationData.value = NotificationDTO(
                    R.string.username_changed_success,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            NotificationType.SET_USER_PASSWORD_ACTIVE -> {
                notificationData.value = NotificationDTO(
                    R.string.password_changed_success,
                    R.drawable.ic_v3_mobile_checkmark,
                )
            }

            else -> {}
        }
    }
}
