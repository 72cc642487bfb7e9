/*
 * Wires the phone activity to its main frame. It fetches the view model through the application's
 * factory, opens the content named in the start intent, and sets the Compose content with a
 * navigation controller and the dialog flags.
 */
package com.tordanor.android.ui_mobile

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.base_ui.compose.stb.google_tv.openDeeplink
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.di.ApplicationComponentImpl
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda2

/**
 * Sets the activity's content to the main frame: the Scaffold of [MobileMainAppScreenLambda2]
 * (classId 0), with the frame's view model, announcements and exit dialog; the item of a programme's
 * link the activity was started with opens once signed in.
 */
fun ComponentActivity.setMainFrameContent() {
    val factory = ((application as AppTordanor).applicationComponent as ApplicationComponentImpl).viewModelFactory
    // Scoped to the activity, so the provider returns the same view model for as long as the
    // activity's store lives.
    val appViewModel = ViewModelProvider(this, factory)[MobileMainFrameViewModel::class.java]
    // Registered as a lifecycle observer, so the view model receives the activity's lifecycle
    // events.
    lifecycle.addObserver(appViewModel)
    val component = (application as AppTordanor).applicationComponent as ApplicationComponentImpl
    // Either extra may be missing, in which case getStringExtra gives null.
    component.googleTvManager.openDeeplink(intent.getStringExtra("contentType"), intent.getStringExtra("contentId"), component.masterBrain)
    // Created outside setContent, so it is not tied to a composition.
    val announcementsController = AnnouncementsController()
    setContent {
        val navController = rememberNavController()
        val showExitDialog = remember { mutableStateOf(false) }
        val showPermissionDialog = remember { mutableStateOf(false) }
        // Invoked in its compiled form, passing the current composer and 0 as the changed flags.
        MobileMainAppScreenLambda2(
            navController, { factory }, ::finish, appViewModel, { navController }, announcementsController,
            showExitDialog, showPermissionDialog, { showExitDialog.value = true },
        ).invoke(currentComposer, 0)
    }
}
