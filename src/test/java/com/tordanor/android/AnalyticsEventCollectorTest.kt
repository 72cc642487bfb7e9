/*
 * Runs the analytics engine under Robolectric against a local backend server and checks the SQL
 * rows it sends and the events it gives the MoEngage instance. The app config and the MoEngage
 * default are set before the engine is built and registered with the provider. Rows are compared
 * with their time column cut out, and every read waits for them to arrive.
 */
package com.tordanor.android

import android.os.Build
import com.moengage.core.internal.SdkInstanceManager
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AuthData
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.analytics.AnalyticsContentType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.data_net.analytics.AnalyticApiImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventCollectorTest {
    private val server = BackendServer().start()

    /**
     * Runs after server and before engine, in declaration order, so the engine starts with this
     * account and no earlier MoEngage instance.
     */
    init {
        AppConfigProvider.config = AppConfig(authData = AuthData("1001", "Doe", "5", "s1"))
        SdkInstanceManager.defaultInstance = null
    }

    private val engine = AnalyticsEngineImpl(AnalyticApiImpl(server.url + "analytics"), RuntimeEnvironment.getApplication())
        .also { AnalyticsEngineProvider.initialize(it) }

    @After
    fun stop() = server.stop()

    /**
     * Polls every 10 ms for up to 5 s and returns either way; a timeout shows up as a failed
     * assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    /** The first [count] rows, each with its time column cut out. */
    private fun rows(count: Int): List<String> {
        // Returns every row received by then, not only count of them.
        waitFor { server.analyticsRows.size >= count }
        // Drops the first quoted value after Values(, so Values('t','1001',… becomes
        // Values('1001',….
        return server.analyticsRows.map { it.replaceFirst(Regex("Values\\('[^']*',"), "Values(") }
    }

    /**
     * The auth data's account fields plus the device model, which every row starts with.
     */
    private val common = "'1001','5','s1','${Build.MODEL}'"

    @Test
    fun sessionStartIsSentOnceForTwoStartsInARow() {
        // Per the expected rows, a session_start is already sent unasked, so this one is dropped
        // as a repeat.
        engine.onEvent(AnalyticsEvent.SessionStart)
        engine.onEvent(AnalyticsEvent.Search("it's", AnalyticsContentType.MOVIE))
        // The apostrophe is doubled inside the SQL string.
        assertEquals(listOf(
            "INSERT INTO stat.info_v1_7 Values($common,'session_start','','','','','','','','','')",
            "INSERT INTO stat.info_v1_7 Values($common,'search','it''s','movie','','','','','','','')"
        ), rows(2))
    }

    @Test
    fun repeatsThatTheCollectorDropsAreNotSent() {
        val added = AnalyticsEvent.FavoriteAdded("7", AnalyticsContentType.MOVIE, "u", "Film", "Drama", "1:30:45")
        val removed = AnalyticsEvent.FavoriteRemoved("7", AnalyticsContentType.MOVIE, "u", "Film", "Drama")
        val search = AnalyticsEvent.Search("a", AnalyticsContentType.TV)
        for (event in listOf(added, added, removed, removed, search, search, AnalyticsEvent.SessionStop, AnalyticsEvent.SessionStop, AnalyticsEvent.SessionStart)) {
            engine.onEvent(event)
        }
        // Field 4 of a comma split is the event name, which holds only while no earlier column
        // contains a comma.
        assertEquals(
            listOf("session_start", "favorite_added", "favorite_removed", "search", "session_stop", "session_start"),
            rows(6).map { it.split(",")[4].trim('\'') }
        )
        // The title, genre and duration are not part of this row.
        assertEquals("INSERT INTO stat.info_v1_7 Values($common,'favorite_added','7','movie','u','','','','','','')", rows(6)[1])
    }

    @Test
    fun aFavoriteWithAMinutesAndSecondsDurationLeavesTheCollectorRunning() {
        engine.onEvent(AnalyticsEvent.FavoriteAdded("7", AnalyticsContentType.MOVIE, "u", "Film", "Drama", "45:30"))
        engine.onEvent(AnalyticsEvent.Search("a", AnalyticsContentType.TV))
        // The search still arrives, so the short duration did not stop the collector.
        assertEquals(listOf("session_start", "favorite_added", "search"), rows(3).map { it.split(",")[4].trim('\'') })
    }

    @Test
    fun playerStartAndPlayEventFormTheirRows() {
        engine.onEvent(AnalyticsEvent.PlayerStart("42", "http://tv/42", "News", "Morning", AnalyticsContentType.TV, "main", true, ""))
        engine.onEvent(AnalyticsEvent.PlayEvent("42", AnalyticsContentType.TV, "http://tv/42", "en", null, "90", "0", "News", "main", "Morning", "", "", "", "", "", "", "", "3", ""))
        // drop(1) skips the session_start; the null field is written as 'null', and the two
        // numeric fields appear in the opposite order to the arguments.
        assertEquals(listOf(
            "INSERT INTO stat.player_open_v1_6 Values($common,'42','http://tv/42','News','Morning','tv','main','true','')",
            "INSERT INTO stat.info_v1_7 Values($common,'play','42','tv','http://tv/42','en','null','0','90','','')"
        ), rows(3).drop(1))
    }

    @Test
    fun loginAndProfileSelectionGoToMoEngage() {
        AppConfigProvider.config.userAccountInfo = UserAccountInfo(firstName = "Ann", registrationDate = "2024-05-01T10:00:00Z")
        engine.onEvent(AnalyticsEvent.Login(listOf(Profile("5", "Ann"), Profile("6", "Kid"))))
        engine.onEvent(AnalyticsEvent.ProfileSelected)
        // MoEngage calls are awaited the same way as rows.
        waitFor { (SdkInstanceManager.defaultInstance?.trackedEvents?.size ?: 0) >= 2 }
        val moEngage = SdkInstanceManager.defaultInstance!!
        assertEquals(listOf("login", "profile_selected"), moEngage.trackedEvents.map { it.first })
        assertEquals("1001", moEngage.uniqueId)
        // Combines the account info's first name with the auth data's second field.
        assertEquals("Ann Doe", moEngage.userAttributes["name"])
        // The account number joined with the second profile's id.
        assertEquals("1001_6", moEngage.userAttributes["User_profile_id_2"])
        val login = moEngage.trackedEvents[0].second.attributes
        assertEquals(listOf("1001", "false", "mobile"), listOf(login["account_number"], login["first_login"], login["device_category"]))
        assertEquals("1001_5", moEngage.trackedEvents[1].second.attributes["user_profile_id"])
    }
}
