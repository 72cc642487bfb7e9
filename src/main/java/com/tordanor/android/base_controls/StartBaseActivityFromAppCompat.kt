/*
 * AppCompat counterpart of StartBaseActivity: onCreate hides the support action bar, sets the
 * wait-screen background on TV boxes and enters sticky immersive mode. Unlike that class, onCreate
 * stays open for subclasses, while onWindowFocusChanged is final.
 */
package com.tordanor.android.base_controls

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.playgo.android.R
import com.tordanor.android.isDeviceTVBox

open class StartBaseActivityFromAppCompat : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        if (applicationContext.isDeviceTVBox()) {
            window.setBackgroundDrawableResource(R.drawable.pls_wait_screen_svg)
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On regaining focus, TV boxes get the immersive flags set again; other devices are left
        // untouched here.
        if (hasFocus) {
            if (applicationContext.isDeviceTVBox()) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
    }
}
