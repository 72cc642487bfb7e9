/*
 * Hooks the main frame into start-up after the base class's post-create work.
 */
package com.tordanor.android.ui_mobile

import android.os.Bundle
import com.tordanor.android.base_controls.StartBaseActivity

/**
 * The phone app's single activity. Its content is the main frame, once the base has made the
 * window (its onCreate is final).
 */
class MobileSingleActivity : StartBaseActivity() {
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs on every creation of the activity, including recreation.
        setMainFrameContent()
    }
}
