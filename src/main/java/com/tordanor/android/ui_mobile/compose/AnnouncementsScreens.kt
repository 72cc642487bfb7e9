package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController

/** The tablet's announcements: the card of [TabletAnnouncementsScreenContent]. */
@Composable
fun TabletAnnouncementsScreen(announcementsController: AnnouncementsController, composer: Composer? = null, changed: Int = 0) =
    TabletAnnouncementsScreenContent(announcementsController)()

/** The phone's announcements as the compiled form's restart lambda calls them. */
@Composable
fun MobileAnnouncementsScreen(announcementsController: AnnouncementsController, composer: Composer?, changed: Int) =
    MobileAnnouncementsScreen(announcementsController)
