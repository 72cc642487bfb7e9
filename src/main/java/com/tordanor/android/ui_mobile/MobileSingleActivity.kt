package com.tordanor.android.ui_mobile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.base_controls.StartBaseActivity
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.di.ApplicationComponentImpl
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda2

/**
 * The phone app's single activity. Its content is the main frame's Scaffold, once the base has
 * made the window (its onCreate is final).
 */
class MobileSingleActivity : StartBaseActivity() {
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        val factory = ((application as AppTordanor).applicationComponent as ApplicationComponentImpl).viewModelFactory
        val appViewModel = ViewModelProvider(this, factory)[MobileMainFrameViewModel::class.java]
        lifecycle.addObserver(appViewModel)
        val announcementsController = AnnouncementsController()
        setContent {
            val navController = rememberNavController()
            val showExitDialog = remember { mutableStateOf(false) }
            val showPermissionDialog = remember { mutableStateOf(false) }
            MobileMainAppScreenLambda2(
                navController, { factory }, ::finish, appViewModel, { navController }, announcementsController,
                showExitDialog, showPermissionDialog, { showExitDialog.value = true },
            ).invoke(currentComposer, 0)
        }
    }
}
