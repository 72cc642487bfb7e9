/*
 * Schedules a screen saver for the activity that implements ScreenSaverView by binding it to
 * ScreenSaverTimeCheckingService. Once the service is connected, the manager registers its
 * observer and asks the service to plan. When the service reports, the observer detaches itself
 * and the view shows either the screen saver or a warning dialog, each given an action that plans
 * again. cancelScreenSaver detaches and unbinds, and isBound and screenSaverTimeObservable hold
 * the shared connection state.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.SPlog

class ScreenSaverManager(val screenSaverView: ScreenSaverView) {

    var screenSaverTimeObservable: ScreenSaverTimeObservable? = null
    var anyEventListener: AnyEventListener? = null
    var isBound: Boolean = false
    /**
     * Passed with every shown screen saver or warning, so dismissing either one restarts the cycle
     * by rebinding.
     */
    val warningDialogCancelAction = { planScreenSaver() }

    val screenSaverTimeCheckObserver = object : ScreenSaverTimeCheckObserver {
        override fun ifScreenSaverShouldBeStarted() {
            clearScreenSaverCommunicationItems()
            screenSaverView.run { showScreenSaverUI(warningDialogCancelAction) }
        }

        override fun ifScreenSaverShouldBeStarted(savedCounter: Long) {
            clearScreenSaverCommunicationItems()

            // A saved counter of 0 or less shows the screen saver at once; a positive one, such as
            // 10, opens the warning dialog with that counter.
            if (savedCounter <= 0) {
                screenSaverView.run { showScreenSaverUI(warningDialogCancelAction) }
            } else {
                screenSaverView.run { showWarningDialog(savedCounter, warningDialogCancelAction) }
            }
        }
    }

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The cast succeeds only for the binder of ScreenSaverTimeCheckingService.
            val binder = service as ScreenSaverTimeCheckingService.ScreenSaverTimeCheckingServiceBinder
            screenSaverTimeObservable = binder.getService()
            // Bound until cancelScreenSaver unbinds it.
            isBound = true

            screenSaverTimeObservable?.addScreenSaverTimeCheckObserver(screenSaverTimeCheckObserver)
            screenSaverTimeObservable?.planScreenSaver()
        }

        override fun onServiceDisconnected(className: ComponentName?) {
            isBound = false
            screenSaverTimeObservable = null
        }
    }

    fun planScreenSaver() {
        SPlog.d(LOG_TAG, "planScreenSaver()")
        if (!AppConfigProvider.getConfig().isScreensaverEnable) return

        // screenSaverView must be an Activity, since binding and unbinding go through it.
        val activity = screenSaverView as Activity
        val intent = Intent(activity, ScreenSaverTimeCheckingService::class.java)

        // A bound service connects again only after an unbind (as after the screen saver fired,
        // which cleared the observable), so the connection below plans it anew.
        if (isBound) activity.unbindService(serviceConnection)
        isBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Acts only while an observable from an earlier connection is still held; once cleared it
        // is null, and planning waits for onServiceConnected.
        screenSaverTimeObservable?.planScreenSaver()

        SPlog.d(LOG_TAG, "planScreenSaver() BaseActivity instance ${activity.localClassName}")
    }

    fun cancelScreenSaver() {
        if (!AppConfigProvider.getConfig().isScreensaverEnable) return

        clearScreenSaverCommunicationItems()
        // The service is unbound only while isBound is true.
        if (isBound) {
            (screenSaverView as Activity).unbindService(serviceConnection)
            isBound = false
        }

        SPlog.d(LOG_TAG, "cancelScreenSaver() BaseActivity instance ${(screenSaverView as Activity).localClassName}")
    }

    fun clearScreenSaverCommunicationItems() {
        // Detaching the observer first stops further callbacks from reaching this manager.
        screenSaverTimeObservable?.removeScreenSaverTimeCheckObserver(screenSaverTimeCheckObserver)
        screenSaverTimeObservable = null
        anyEventListener = null
    }

    companion object {
        private val LOG_TAG = ScreenSaverManager::class.java.simpleName
    }
}
