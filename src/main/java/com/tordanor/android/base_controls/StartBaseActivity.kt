/*
 * Base activity whose onCreate hides the action bar and enters sticky immersive mode with the
 * navigation bar hidden, and on TV boxes shows a wait-screen drawable as the window background.
 * Both onCreate and onWindowFocusChanged are final, so subclasses cannot change this setup.
 */
package com.tordanor.android.base_controls

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import com.playgo.android.R
import com.tordanor.android.isDeviceTVBox

open class StartBaseActivity : ComponentActivity() {

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        actionBar?.hide()

        if (applicationContext.isDeviceTVBox()) {
            window.setBackgroundDrawableResource(R.drawable.pls_wait_screen_svg)
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The immersive flags are reapplied on regaining focus, but only on TV boxes.
        if (hasFocus) {
            if (applicationContext.isDeviceTVBox()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }
}
