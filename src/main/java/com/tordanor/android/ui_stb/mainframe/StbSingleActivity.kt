/*
 * Hosts the TV box's main frame and drives the screen saver's timing from the activity's lifecycle
 * and its keys. ScreenSaverManager is planned on resume, cancelled on pause and planned again on
 * each key. The manager gets the activity as its ScreenSaverView, whose two methods show a
 * counting warning dialog and then ScreenSaverActivity. The dialog's ticks run on a main-looper
 * handler, so the dialog is only touched on the UI thread.
 */
package com.tordanor.android.ui_stb.mainframe

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import com.playgo.android.R
import com.tordanor.android.base_controls.StartBaseActivity
import com.tordanor.android.base_ui.notification.StbNotificationView
import com.tordanor.android.ui_mobile.setMainFrameContent
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverManager
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverView

/**
 * The TV box app's single activity: the main frame, and the on-screen notifications over it. While
 * it shows, the screen saver is planned, counted from the last key.
 */
class StbSingleActivity : StartBaseActivity(), ScreenSaverView {
    private val screenSaverManager = ScreenSaverManager(this)
    /**
     * Main looper, so the warning's ticks run on the UI thread along with the dialog.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setMainFrameContent()
        // Added after the main frame's content, so the notification view is drawn above it.
        addContentView(StbNotificationView(this), ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onResume() {
        super.onResume()
        screenSaverManager.planScreenSaver()
    }

    override fun onPause() {
        screenSaverManager.cancelScreenSaver()
        super.onPause()
    }

    /** A key starts the idle count again. */
    override fun onUserInteraction() {
        super.onUserInteraction()
        // The ?. call skips the replan while the manager has no timer observable, so keys then do
        // not postpone the screen saver.
        screenSaverManager.screenSaverTimeObservable?.planScreenSaver()
    }

    override fun showScreenSaverUI(onCancel: () -> Unit) {
        // Starting ScreenSaverActivity pauses this one, so onPause cancels the plan, and onResume
        // plans it again on return.
        startActivity(Intent(this, ScreenSaverActivity::class.java))
    }

    /** Counts the seconds left down in a dialog, then shows the screen saver; a key on it plans it again. */
    override fun showWarningDialog(savedCounter: Long, onCancel: () -> Unit) {
        var left = savedCounter
        val dialog = AlertDialog.Builder(this).setMessage(getString(R.string.screensaver_warning, left)).create()
        val tick = object : Runnable {
            override fun run() {
                // A dismissed dialog, closed by a key or otherwise, ends the chain: the pending
                // tick returns without posting again.
                if (!dialog.isShowing) return
                // Worked count: savedCounter 10 shows 10, then 9 down to 1 a second apart, and on
                // the tenth tick left is 0, so the screen saver starts 10 seconds after the
                // dialog; a count of 1 or less starts it on the first tick.
                if (--left <= 0) {
                    dialog.dismiss()
                    showScreenSaverUI(onCancel)
                } else {
                    dialog.setMessage(getString(R.string.screensaver_warning, left))
                    handler.postDelayed(this, 1000)
                }
            }
        }
        // Every key event is consumed by returning true, and only a key's release dismisses and
        // calls onCancel, so a single press ends the warning once.
        dialog.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                dialog.dismiss()
                onCancel()
            }
            true
        }
        dialog.show()
        // The first tick runs one second after show, so the starting count stays visible for a
        // full second.
        handler.postDelayed(tick, 1000)
    }
}
