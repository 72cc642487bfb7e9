/*
 * Runs the whole app interactively under Robolectric. main starts JUnit on LauncherSession, whose
 * single test starts BackendServer on port 8480, builds StartActivity, then reads commands, each
 * of which acts on the app and then lets time pass. The session keeps its own stack of activity
 * controllers: it pushes each activity the top one starts and pops one that finishes, so the top
 * is what a device would show. pass() ends every command: it runs the looper in real time, follows
 * activity starts and finishes, and prints the screen.
 */
package com.tordanor.android.launcher

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.camera.lifecycle.StandInCamera
import androidx.compose.ui.platform.ComposeView
import androidx.tvprovider.media.tv.TvProviderContent
import com.tordanor.android.StartActivity
import com.tordanor.android.bindLocalServices
import com.tordanor.android.runMainLooper
import com.tordanor.android.shownNotifications
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.media_ui.players.ShadowPlayingAudioTrack
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/**
 * Starts the backend stand-in on 127.0.0.1:8480 and points the app at it, then starts the app as
 * Android would, under Robolectric. Arguments: `phone`, `tablet` or `tv`, then optionally a
 * script file of commands (else they are read from standard input) and `extra:KEY=VALUE` extras of
 * the launching intent. Commands, one a line: `wait MS`, `key NAME` (a KEYCODE_ name without its
 * prefix), `back`, `push KEY=VALUE ...`, `open N`, `rows`, `homerows`, `server off|on`, `tap TEXT`, `type TEXT`, `screen`, `quit`, `camera FILE`. After each it prints the activity showing and its screen; the app's log
 * goes to standard output too.
 */
object Launcher {
    @JvmStatic
    fun main(args: Array<String>) {
        // The session runs in Robolectric's sandbox class loader: only system properties reach it.
        System.setProperty("launcher.args", args.joinToString("\n"))
        // Robolectric's log goes to standard output, mixed with the printed screens.
        System.setProperty("robolectric.logging", "stdout")
        val result = JUnitCore.runClasses(LauncherSession::class.java)
        result.failures.forEach { println(it.trace) }
        // Failure traces are printed first. The exit code is 0 only when the session's test
        // passed.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The host's audio output plays the player's sound in time, as a device does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPlayingAudioTrack::class])
class LauncherSession {
    /**
     * Controllers of the open activities, bottom first. The last one is the activity showing.
     */
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private val top get() = activities.last().get()
    /** The notifications showing, in the order they came. */
    private val notifications = mutableListOf<Notification>()
    /**
     * Reads back what main joined with newlines. Empty entries are dropped, so no arguments gives
     * an empty list.
     */
    private val args = System.getProperty("launcher.args", "").split("\n").filter { it.isNotEmpty() }

    @Test
    fun run() {
        // The backend stand-in listens where the remote config defaults point the analytics.
        val server = BackendServer(8480).start()
        // Set on the existing config before any activity is built.
        AppConfigProvider.config.instanceUrl = server.url
        bindLocalServices()
        // phone, or any other first argument, keeps Robolectric's default configuration.
        when (args.firstOrNull()) {
            "tv" -> RuntimeEnvironment.setQualifiers("+television")
            "tablet" -> RuntimeEnvironment.setQualifiers("sw720dp-w1280dp-h800dp-land")
        }
        // The device's id, as a device has one: its link login shows it as the code to scan.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
        val intent = Intent(RuntimeEnvironment.getApplication(), StartActivity::class.java)
        // The limit of 2 keeps later '=' signs in the value: extra:q=a=b gives the key q and the
        // value a=b.
        args.filter { it.startsWith("extra:") }.forEach {
            val (key, value) = it.removePrefix("extra:").split("=", limit = 2)
            intent.putExtra(key, value)
        }
        activities += Robolectric.buildActivity(StartActivity::class.java, intent).setup()
        // Shows the first frame before any command runs.
        pass(0)
        // The script is the first argument after the device kind that is not an extra. Without
        // one, commands are read from standard input until it ends.
        val script = args.drop(1).firstOrNull { !it.startsWith("extra:") }
        val lines = script?.let { File(it).readLines() } ?: generateSequence(::readLine).toList()
        // Blank lines and lines starting with # are skipped.
        for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            // The command is the first word, and its argument is everything after the first space,
            // or empty: tap Play now gives tap and "Play now".
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "")
            when (command) {
                "wait" -> pass(argument.toLong())
                "key" -> key(argument)
                "back" -> back()
                "quit" -> break
                "push" -> push(argument)
                "open" -> open(argument.toInt())
                "tap" -> act { it.tap(argument) }
                "type" -> act { it.type(argument) }
                "screen" -> show()
                "rows" -> rows(server)
                "homerows" -> homeRows()
                "camera" -> camera(File(argument))
                "server" -> server(server, argument)
                else -> println("unknown command: $command")
            }
        }
    }

    /**
     * Lets time pass with the main looper running all the time, as a device's does, and as much real
     * time for the app's network and player threads, then starts the activities the app asked for.
     * At least a frame passes: the screen shown after a command is the next frame's.
     */
    private fun pass(millis: Long) {
        // At least 16 ms, one frame, even for wait 0.
        runMainLooper(maxOf(millis, 16))
        // An activity that finished itself closes, and the one below shows again.
        if (top.isFinishing && activities.size > 1) {
            activities.removeLast().pause().stop().destroy()
            activities.last().restart().resume()
        }
        // Started intents are taken one at a time from the top, which becomes each new activity in
        // turn. An activity that starts another while being set up is therefore followed as well.
        // The one below is paused and stopped, not destroyed.
        while (true) {
            val next = shadowOf(top).nextStartedActivity ?: break
            // An intent that names no activity goes to the system (its permission dialog, a browser).
            if (next.component == null) {
                println("== to the system: ${next.action} ${next.data ?: ""}")
                // Such an intent is only printed and then dropped.
                continue
            }
            activities.last().pause().stop()
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activities += Robolectric.buildActivity(type, next).setup()
            shadowOf(Looper.getMainLooper()).idle()
        }
        show()
    }

    private fun key(name: String) {
        // A name Android does not know gives KEYCODE_UNKNOWN.
        val code = KeyEvent.keyCodeFromString("KEYCODE_$name")
        // A dialog showing takes the keys, as its window has the focus.
        val target: (KeyEvent) -> Boolean = dialog?.let { it::dispatchKeyEvent } ?: top::dispatchKeyEvent
        target(KeyEvent(KeyEvent.ACTION_DOWN, code))
        target(KeyEvent(KeyEvent.ACTION_UP, code))
        pass(0)
    }

    private fun back() {
        (top as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed() ?: top.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        if (top.isFinishing) {
            activities.removeLast().pause().stop().destroy()
            // Backing out of the last activity ends the process.
            if (activities.isEmpty()) {
                println("== (app closed)")
                exitProcess(0)
            }
            activities.last().restart().resume()
        }
        pass(0)
    }

    /**
     * `push KEY=VALUE ...`: delivers a push message with that data as the system does, to the service
     * the manifest declares for messaging events, then prints the notifications showing.
     */
    private fun push(argument: String) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(top.packageName)
        argument.split(' ').filter { '=' in it }.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        // single() requires exactly one service of the app to handle the messaging action.
        val service = top.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(service.name) as Class<Service>, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val showing = shadowOf(top.getSystemService(NotificationManager::class.java)).allNotifications
        // Keeps arrival order: notifications no longer showing are dropped, and new ones are added
        // at the end. For example, with A and B showing, if A is cancelled and C arrives, the list
        // becomes B, C. The printed numbers are what open takes.
        notifications.retainAll(showing.toSet())
        notifications += showing.filter { it !in notifications }
        notifications.forEachIndexed { i, it ->
            println("== notification ${i + 1} [${it.channelId}] ${it.extras.getString(Notification.EXTRA_TITLE)}: ${it.extras.getString(Notification.EXTRA_TEXT)}")
        }
        pass(0)
    }

    /** `open N`: taps the Nth notification showing, as the system does, by sending its content intent. */
    private fun open(n: Int) {
        // n counts from 1, as printed by push. A number out of range throws.
        notifications[n - 1].contentIntent.send()
        pass(0)
    }

    /** `homerows`: prints the channels and programmes the app published on the TV home screen, as the TV provider holds them. */
    private fun homeRows() {
        println("== home-screen channels: ${TvProviderContent.channels.size}")
        TvProviderContent.channels.forEach { channel ->
            println("${channel.displayName} [${channel.internalProviderId}]${if (channel.isBrowsable) " (shown)" else ""}")
            TvProviderContent.programs.filter { it.channelId == channel.id }.forEach { println("  ${it.title}: ${it.description} ${it.posterArtUri} ${it.intentUri}") }
        }
    }

    /** The permission request the user answered last. */
    private var answered: Any? = null

    /**
     * `camera FILE`: the phone's camera sees the picture FILE, and one frame of it goes to the app's
     * image analysis. If the app asked for a permission (the camera's), the user allows it first.
     */
    private fun camera(picture: File) {
        shadowOf(top).lastRequestedPermission?.takeIf { it !== answered }?.let { request ->
            answered = request
            // Grants the permissions in the shadow application, then reports them to the activity.
            // An IntArray of zeros means PERMISSION_GRANTED for each one.
            shadowOf(top.application).grantPermissions(*request.requestedPermissions)
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
            println("== allowed: ${request.requestedPermissions.joinToString()}")
            pass(0)
        }
        // see returns whether a camera is on to receive the picture.
        println(if (StandInCamera.see(picture)) "== the camera shows $picture" else "== no camera is on")
        pass(0)
    }

    /** `rows`: prints the analytics rows the backend stand-in holds, once the sends under way have come. */
    private fun rows(server: BackendServer) {
        // Half a second of real time for sends still under way to reach the server. Rows arriving
        // later are not printed.
        Thread.sleep(500)
        println("== analytics rows: ${server.analyticsRows.size}")
        server.analyticsRows.forEach(::println)
    }

    private companion object {
        /** The device's id; src/test/resources/camera/device-code.png shows it as a QR code. */
        const val DEVICE_ID = "5e1a1d0c0de00042"
    }

    /** `server off` stops the backend stand-in, as a backend that went down; `server on` brings it back, its state kept. */
    private fun server(server: BackendServer, argument: String) {
        // Any argument other than off restarts the server.
        if (argument == "off") server.stop() else server.restart()
        println("== backend stand-in ${if (argument == "off") "stopped" else "answering"}")
        pass(0)
    }

    /**
     * The latest dialog, only while it is still showing. key() sends to it instead of the
     * activity.
     */
    private val dialog get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /**
     * The first ComposeView among the content frame's children, or null when there is no frame or
     * nothing is composed.
     */
    private val screen get() = top.findViewById<ViewGroup>(android.R.id.content)?.let { content -> (0 until content.childCount).map { content.getChildAt(it) }.firstOrNull { it is ComposeView } } as? ComposeView

    /** `tap TEXT` and `type TEXT`: act on the screen's nodes as a finger or a keyboard would. */
    private fun act(action: (ComposeView) -> Boolean) {
        // action returns whether something took the input. A missing screen counts as not taken.
        if (screen?.let(action) != true) println("== nothing on the screen takes that")
        shadowOf(Looper.getMainLooper()).idle()
        pass(0)
    }

    private fun show() {
        // Extras are sorted by key, so the printed line does not depend on the bundle's order.
        val extras = top.intent.extras?.let { bundle -> bundle.keySet().sorted().joinToString { "$it=${bundle.get(it)}" } }
        println("== ${top.javaClass.simpleName}" + (extras?.let { " [$it]" } ?: ""))
        print(screen?.dump() ?: "(no composed screen)\n")
        (dialog as? AlertDialog)?.let { println("== dialog: ${shadowOf(it).message}") }
        // The TV box's on-screen notifications: a view over the frame, each row its name and message.
        shownNotifications(top).forEach { println("== notification: ${it.joinToString(": ")}") }
    }
}
