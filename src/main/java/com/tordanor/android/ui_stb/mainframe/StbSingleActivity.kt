package com.tordanor.android.ui_stb.mainframe

import android.os.Bundle
import android.view.ViewGroup
import com.tordanor.android.base_controls.StartBaseActivity
import com.tordanor.android.base_ui.notification.StbNotificationView
import com.tordanor.android.ui_mobile.setMainFrameContent

/**
 * The TV box app's single activity: the main frame, and the on-screen notifications over it.
 */
class StbSingleActivity : StartBaseActivity() {
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setMainFrameContent()
        addContentView(StbNotificationView(this), ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
