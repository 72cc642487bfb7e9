/*
 * Picks one of three announcements screens by classId and draws it with the stored controller and
 * change value.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import kotlin.jvm.internal.Lambda
import com.tordanor.android.ui_mobile.compose.MobileAnnouncementsScreen
import com.tordanor.android.ui_mobile.compose.TabletAnnouncementsScreen

class AnnouncementsScreenVariant(
    val announcementsController: AnnouncementsController,
    val changed: Int,
    val classId: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * classId 0 draws StbAnnouncementsScreen, 1 draws MobileAnnouncementsScreen, and any other
     * value, negatives included, draws TabletAnnouncementsScreen. Every branch passes changed with
     * its lowest bit set, so changed 4 becomes 5 before updateChangedFlags.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> {
                StbAnnouncementsScreen(
                    announcementsController,
                    composer,
                    Updater.updateChangedFlags(changed or 1)
                )
            }

            1 -> {
                MobileAnnouncementsScreen(
                    announcementsController,
                    composer,
                    Updater.updateChangedFlags(changed or 1)
                )
            }

            else -> {
                TabletAnnouncementsScreen(
                    announcementsController,
                    composer,
                    Updater.updateChangedFlags(changed or 1)
                )
            }
        }
    }
}
