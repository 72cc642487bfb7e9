package com.tordanor.android.ui_stb

import androidx.compose.runtime.currentComposer
import com.tordanor.android.await
import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.ScreenTest
import com.tordanor.android.ui_stb.mainframe.compose.AnnouncementsScreenVariant
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "+television")
class StbAnnouncementsTest : ScreenTest() {
    @Test
    fun theTvBoxPagesThroughTheAnnouncementsWithNextAndIRemember() {
        val controller = AnnouncementsController()
        controller.showAnnouncements(
            listOf(Announcement(Announcement.Type.Announcement, "Welcome", "Hello {name}"), Announcement(Announcement.Type.Announcement, "News", "Five new channels")),
            mapOf("name" to "Anna"),
        )
        show { if (controller.announcement.value != null) AnnouncementsScreenVariant(controller, 0, 0)(currentComposer, 0) }
        awaitShown("1/2", "Welcome", "Hello Anna", "Close all", "Next")
        tap("Next")
        awaitShown("2/2", "News", "I remember")
        tap("I remember")
        await { controller.announcement.value == null && "News" !in screen.dump() }
    }
}
