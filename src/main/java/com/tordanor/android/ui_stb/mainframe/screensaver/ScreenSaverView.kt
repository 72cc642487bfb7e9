/*
 * Declares the contracts between the screen saver's view, its idle timer and the timer's
 * observers; AnyEventListener has no members.
 */
package com.tordanor.android.ui_stb.mainframe.screensaver

/** The activity that shows the screen saver, and the warning before it; onCancel plans it again. */
interface ScreenSaverView {
    fun showScreenSaverUI(onCancel: () -> Unit)

    fun showWarningDialog(savedCounter: Long, onCancel: () -> Unit)
}

/** The idle timer: planScreenSaver starts its count again; observers hear when it ends. */
interface ScreenSaverTimeObservable {
    fun addScreenSaverTimeCheckObserver(observer: ScreenSaverTimeCheckObserver)

    fun removeScreenSaverTimeCheckObserver(observer: ScreenSaverTimeCheckObserver)

    fun planScreenSaver()
}

/** Hears that the idle time is over: the screen saver starts now, or after the seconds left (savedCounter). */
interface ScreenSaverTimeCheckObserver {
    fun ifScreenSaverShouldBeStarted()

    /**
     * ScreenSaverTimeCheckingService calls this form, passing WARNING_SECONDS.
     */
    fun ifScreenSaverShouldBeStarted(savedCounter: Long)
}

/** Listens for the user's input while a screen saver is planned. */
interface AnyEventListener
