/*
 * Starts a coroutine in the given scope that collects the view model's announcements channel and
 * hands each successful result's items of type Announcement to the controller. The function
 * returns at once, and the collection runs until the scope is cancelled, so the caller's scope
 * sets how long announcements are listened for.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun launchMobileAnnouncement(
    announcementScope: CoroutineScope,
    appViewModel: MobileMainFrameViewModel,
    announcementsController: AnnouncementsController
) {
    // The Job that launch returns is not kept, so only cancelling the scope stops the collection.
    announcementScope.launch {
        appViewModel.getAnnouncementsChannelFlow().collect {
            when (it) {
                is DataResult.Success -> {
                    val announcements = it.data
                    (announcements.filter { it.type == Announcement.Type.Announcement }).let {
                        // Only items of type Announcement are shown. If none remain after
                        // filtering, nothing is shown. Non-success results are ignored.
                        if (it.isNotEmpty()) {
                            // No tokens are supplied, so messages are formed with an empty map.
                            announcementsController.showAnnouncements(
                                announcements = it,
                                tokens = emptyMap()
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
