/*
 * Binds one Notification to a row: its type chooses an icon, a localized message and a title, and
 * the title row is hidden when the title is empty. Profile and favorite types use the
 * notification's own name as the title, while username and password types use a localized heading
 * instead. Texts come from the shared i18n engine, except the profile-added message, which goes
 * through the localizator extension.
 */
package com.tordanor.android.base_ui.notification

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.playgo.android.R
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationType
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.compose.common.localizator

class StbNotificationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder and reused each time bindTo runs for a recycled row.
     */
    val nameView = itemView.findViewById<TextView>(R.id.stb_notification_item_name)
    val imageView = itemView.findViewById<ImageView>(R.id.stb_notification_item_type_image)
    val messageView = itemView.findViewById<TextView>(R.id.stb_notification_item_message)

    fun bindTo(notification: Notification) {
        // Each branch below assigns all three values, because the when is used as an expression
        // and so must cover every type; these starting values are never shown.
        var imageId: Int = R.drawable.stb_ic_times_circle
        var message = ""
        var title = ""
        imageId = when (notification.type) {
            NotificationType.PROFILE_CHANGED -> {
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.profile_set_active)
                title = notification.name
                R.drawable.stb_ic_user_circle
            }
            NotificationType.FAVORITE_ADDED -> {
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.added_to_favorite)
                title = notification.name
                R.drawable.stb_ic_notification_heart_circle
            }
            NotificationType.FAVORITE_REMOVED -> {
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.removed_from_favorite)
                title = notification.name
                R.drawable.stb_ic_favorite_empty
            }
            NotificationType.PROFILE_DELETED -> {
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.profile_was_deleted)
                title = notification.name
                R.drawable.stb_ic_user_circle
            }
            NotificationType.PROFILE_ADDED -> {
                message = itemView.context.resources.localizator(R.string.profile_was_added)
                title = notification.name
                R.drawable.stb_ic_user_circle
            }
            // Username and password branches set a fixed localized title, so their name row stays
            // visible unless the translation is empty.
            NotificationType.USERNAME_CHANGED -> {
                title = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.change_username)
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.username_changed_success)
                R.drawable.stb_ic_user_circle

            }
            NotificationType.PASSWORD_CHANGED -> {
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.password_changed_success)
                title = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.change_password)
                R.drawable.stb_ic_password_inactive
            }
            // Failed changes reuse the same cross icon that the starting value holds.
            NotificationType.USERNAME_CHANGED_FAILED -> {
                title = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.change_username)
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.username_changed_failed)
                R.drawable.stb_ic_times_circle
            }
            NotificationType.PASSWORD_CHANGED_FAILED -> {
                title = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.change_password)
                message = I18nEngineProvider.i18nEngine.translateById(itemView.resources, R.string.password_changed_failed)
                R.drawable.stb_ic_times_circle
            }
        }

        nameView.text = title
        // GONE rather than INVISIBLE collapses the row so the message moves up; setting VISIBLE in
        // the other case matters because a recycled holder may still carry GONE from an earlier
        // bind.
        if (title.isEmpty()) {
            nameView.visibility = View.GONE
        } else {
            nameView.visibility = View.VISIBLE
        }

        messageView.text = message
        imageView.setImageResource(imageId)
    }
}
