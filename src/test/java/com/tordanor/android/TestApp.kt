/*
 * Shared harness for the integration tests. TestApp starts a BackendServer, points the app's
 * config and API at it, binds the app's services, and drives the login use case. await and
 * runMainLooper move Robolectric's paused main looper until a condition holds, and
 * shownNotifications reads the TV box's notification views out of an activity's frame. Tests
 * create TestApp as a field, so each test has its own server, which they stop in an @After.
 */
package com.tordanor.android

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.base_ui.notification.StbNotificationView
import com.tordanor.android.di.ApplicationComponentImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer

/**
 * The app's component pointed, as the start does, at a backend stand-in of the test's own.
 */
class TestApp {
    val server = BackendServer().start()
    /**
     * The cast exposes the component's members that tests drive directly, such as loginUseCase,
     * masterBrain and apiGet. It throws ClassCastException if the application or its component is
     * of another type.
     */
    val component = (RuntimeEnvironment.getApplication() as AppTordanor).applicationComponent as ApplicationComponentImpl

    init {
        // Both are pointed at the server: the config's instanceUrl for code that reads it, and the
        // component's existing API mechanism, rebuilt on the same url.
        AppConfigProvider.config = AppConfig(instanceUrl = server.url)
        component.apiGet.reCreateApiMechanism(server.url)
        bindLocalServices()
    }

    /** Logs in through the login use case, with the user's password as the data has it, until it needs the user or is done. */
    fun login(user: String, provider: String = "1001", password: String = "$user-pass") {
        val login = component.loginUseCase
        login.onAction(LoginAction.ProviderAction(provider))
        // The provider is chosen first. Credentials are sent only once the state asks for user and
        // password.
        await { login.state.value is LoginDomainState.CredentialUsPsw }
        login.onAction(LoginAction.CredentialsAction(user, password))
        // && binds tighter than ||, so this waits for either HOME, or a state that has left
        // REQUEST and is not the credentials step without an error. A wrong password returns with
        // errorBlock set. A login that stops at profile choice, as anna's does in
        // GoogleTvHomeRowsTest, returns in its ChooseProfile state.
        await {
            val state = login.state.value
            component.masterBrain.destination.value == NavigationItems.HOME ||
                state != LoginDomainState.REQUEST && (state !is LoginDomainState.CredentialUsPsw || state.errorBlock != null)
        }
    }
}

/**
 * Lets the main looper run until condition holds, for up to 5 s.
 */
fun await(condition: () -> Boolean) {
    // Each round runs the main looper's due messages, then checks the condition. Between rounds,
    // 10 ms of real time passes so network threads can post their results. The check comes before
    // the deadline test, so a condition met on the last round still passes. Past 5000 ms it throws
    // IllegalStateException.
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
    }
}

/**
 * Runs the main looper all the time, as a device's does, its clock following the real time that
 * passes, for millis or until condition holds: a state that lasts only while a request is under
 * way is composed, as on a device.
 */
fun runMainLooper(millis: Long, condition: () -> Boolean = { false }) {
    // The looper's clock is advanced by exactly the real time elapsed since the previous round, so
    // delays the app posts fire at real moments. For example, rounds at 0, 3 and 20 ms idle for 0,
    // 3 and 17 ms. The loop always runs at least once, even for millis 0.
    val start = System.nanoTime()
    var passed = 0L
    do {
        val now = (System.nanoTime() - start) / 1_000_000
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed))
        passed = now
    } while (passed < millis && !condition())
}

/** The TV box's on-screen notifications over [activity]'s frame, laid out: each row's name and message, an empty one left out. */
fun shownNotifications(activity: Activity): List<List<String>> {
    // An activity without a content frame gives an empty list.
    val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return emptyList()
    return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<StbNotificationView>().flatMap { view ->
        view.measure(0, 0)
        view.layout(0, 0, 1000, 1000)
        (0 until view.childCount).map { view.getChildAt(it) }.map { row ->
            listOf(R.id.stb_notification_item_name, R.id.stb_notification_item_message).mapNotNull { row.findViewById<TextView>(it)?.text?.toString()?.takeIf { text -> text.isNotEmpty() } }
        }
    }
}
