/*
 * Queues analytics events from any thread into an unbounded channel and hands them, one at a time
 * and in order, to AnalyticsEventCollector on an IO coroutine started in the constructor;
 * SessionStart is the first of them. The engine also offers the MoEngage and AppsFlyer senders,
 * which turn a play, page or click event into a named event with its attributes. The media senders
 * share mediaProperties and are given the play event saved by sendMoengageMediaPlay. Every
 * MoEngage event goes through track, which does nothing until a default MoEngage instance exists,
 * so initMoengageInAppMessages has to run first. formCommonPart builds the quoted leading columns
 * of each analytics row from the current config.
 */
package com.tordanor.android

import android.content.Context
import android.os.Build
import com.appsflyer.AppsFlyerLib
import com.moengage.core.MoEngage
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.playgo.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.analytics.AnalyticApiImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The app's analytics. Events are collected one at a time, in the order given, on a background
 * thread by AnalyticsEventCollector, which turns them into rows for [api] and MoEngage and AppsFlyer
 * calls. The engine is made at the app's start, and its session starts with it.
 */
class AnalyticsEngineImpl(val api: AnalyticApiImpl, val context: Context) : AnalyticsEngine {
    /**
     * Unlimited capacity lets trySend in onEvent succeed without suspending however far the
     * collector lags behind; events wait here in the order they were sent.
     */
    private val events = Channel<AnalyticsEvent>(Channel.UNLIMITED)

    /** The last event the collector recorded, for its duplicate checks. */
    var lastEvent: AnalyticsEvent? = null

    /** The `contentOpenFrom` of an item opened from the TV box's recently watched row. */
    val contentFromRecentlyTvBox = "tv_box_recently"

    /** True while the item last opened in the player came from [contentFromRecentlyTvBox]. */
    var lastPlayerItemSourceIsTvBox = false

    /** The play event of the current playback, for the MoEngage and AppsFlyer media events. */
    var currentPlayEvent: AnalyticsEvent.PlayEvent? = null

    init {
        // The collecting coroutine has its own scope, with a SupervisorJob on the IO dispatcher,
        // so it runs apart from the callers' scopes and callers never wait on the collector's
        // work.
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // collect suspends for as long as the channel stays open, and the collector gets each
            // event only after it has finished with the one before.
            events.receiveAsFlow().collect(AnalyticsEventCollector(this@AnalyticsEngineImpl))
        }
        // Sent after the launch but held in the channel, so SessionStart is the first event the
        // collector sees even when the coroutine starts late.
        onEvent(AnalyticsEvent.SessionStart)
    }

    /**
     * Never suspends, so it may be called from the main thread; the event is only queued here and
     * handled later by the collector.
     */
    override fun onEvent(event: AnalyticsEvent) {
        events.trySend(event)
    }

    /**
     * The position is returned as given: "00:10:00" stays "00:10:00".
     */
    override fun getStartPosition(fullLength: String): String = fullLength

    /** MoEngage's user identity, events and in-app messages need its SDK initialised for the app. */
    override fun initMoengageInAppMessages(context: Context) {
        // Builds the SDK's configuration from the app id in BuildConfig and initialises it; track
        // drops every event until this has made a default instance.
        MoEngage.Builder(context, BuildConfig.MOENGAGE_APP_ID).build().initialise()
    }

    /**
     * The TV box check comes first, so a box whose resources also mark it as a small screen still
     * reports "stb"; only other devices are split into "mobile" and "tablet" by the resource flag.
     */
    fun getDeviceType(context: Context): String = when {
        context.isDeviceTVBox() -> "stb"
        context.resources.getBoolean(R.bool.is_phone_less_then_600dp) -> "mobile"
        else -> "tablet"
    }

    fun sendMoengageMediaPlay(context: Context, event: AnalyticsEvent.PlayEvent) {
        // Saved before tracking, so later pause, stop, rewind and skip calls can be given the same
        // event through currentPlayEvent.
        currentPlayEvent = event
        track(context, "media_play", mediaProperties(event))
    }

    fun sendMoengageMediaStop(context: Context, event: AnalyticsEvent.PlayEvent?) {
        // A null event sends nothing; the stop position is read from the event itself and added to
        // the shared media attributes.
        event?.let { track(context, "media_stop", mediaProperties(it).setAnalyticsAttr("stop_position", it.stopPosition)) }
    }

    fun sendMoengageMediaPause(context: Context, event: AnalyticsEvent.PlayEvent?, pausePosition: String) {
        // Unlike stop, the pause position comes from the caller and not from the event.
        event?.let { track(context, "media_pause", mediaProperties(it).setAnalyticsAttr("pause_position", pausePosition)) }
    }

    fun sendMoengageMediaRewind(context: Context, event: AnalyticsEvent.PlayEvent?) {
        event?.let { track(context, "media_rewind", mediaProperties(it)) }
    }

    fun sendMoengageMediaSkip(context: Context, event: AnalyticsEvent.PlayEvent?) {
        event?.let { track(context, "media_skip", mediaProperties(it)) }
    }

    /** The play as AppsFlyer's media_play, for the current account. */
    fun sendAppsFlyerMediaPlay(context: Context, event: AnalyticsEvent.PlayEvent?) {
        // Without a play event nothing is logged.
        event ?: return
        // Set before logEvent so AppsFlyer ties this event to the account id held in the config.
        AppsFlyerLib.getInstance().setCustomerUserId(AppConfigProvider.getConfig().authData.accountId)
        // The map holds only non-null values, so a missing stop position is sent as an empty
        // string.
        val values = hashMapOf<String, Any>(
            "af_content_type" to event.contentType.appsFlyerType,
            "af_content_id" to event.contentId,
            "af_content" to event.title,
            "stop_position" to (event.stopPosition ?: "")
        )
        AppsFlyerLib.getInstance().logEvent(context, "media_play", values)
    }

    fun sendMoengagePageView(context: Context, event: AnalyticsEvent.PageView) {
        track(context, "page_view", Properties().setAnalyticsAttr("page", event.pageName))
    }

    fun sendMoengageProfileSelected(context: Context, event: AnalyticsEvent.ProfileSelected) {
        // The attribute comes from the config's account and profile, not from the event.
        track(context, "profile_selected", Properties().setAnalyticsAttr("user_profile_id", userProfileId()))
    }

    fun sendMoengageBannerClick(context: Context, event: AnalyticsEvent.MoenBannerClick) {
        track(context, "banner_click", Properties().setAnalyticsAttr("banner", event.bannerName))
    }

    fun sendMoengageShelfClick(context: Context, event: AnalyticsEvent.MoenShelfClick) {
        track(context, "shelf_click", Properties().setAnalyticsAttr("shelf", event.shelfName).setAnalyticsAttr("title", event.contentName))
    }

    fun sendMoengageHomepageScroll(context: Context, event: AnalyticsEvent.MoenHomepageScroll) {
        track(context, "homepage_scroll", Properties().setAnalyticsAttr("shelf", event.shelfName))
    }

    fun sendMoengageAppPartnerActivate(context: Context, event: AnalyticsEvent.MoenAppPartnerActivate) {
        track(context, "app_partner_activate", Properties().setAnalyticsAttr("partner", event.partnerName))
    }

    fun sendMoengageNotificationViewEvent(event: AnalyticsEvent.MoengageNotificationView) {
        // Uses the engine's own context, as these two senders take none.
        track(context, "notification_view", Properties().setAnalyticsAttr("title", event.title))
    }

    fun sendMoengageNotificationClickEvent(event: AnalyticsEvent.MoengageNotificationClick) {
        track(context, "notification_click", Properties().setAnalyticsAttr("title", event.title))
    }

    private fun userProfileId(): String {
        val authData = AppConfigProvider.getConfig().authData
        // A null part is joined as the text "null": accountId "a1" with no profile gives
        // "a1_null".
        return authData.accountId + "_" + authData.profileId
    }

    /**
     * Every media event starts from these attributes; callers add their own, such as
     * stop_position, to the returned Properties.
     */
    private fun mediaProperties(event: AnalyticsEvent.PlayEvent) = Properties()
        .setAnalyticsAttr("title", event.title)
        .setAnalyticsAttr("content_id", event.contentId)
        .setAnalyticsAttr("content_type", event.contentType.moengageType)
        .setAnalyticsAttr("program_name", event.program_name)
        .setAnalyticsAttr("season", event.season)
        .setAnalyticsAttr("episode", event.episode)
        .setAnalyticsAttr("stars", event.stars)
        .setAnalyticsAttr("directors", event.directors)
        .setAnalyticsAttr("opened_from", event.opened_from)
        .setAnalyticsAttr("start_position", event.startPosition)
        .setAnalyticsAttr("bundles", event.bundle_id_list)
        .setAnalyticsAttr("user_profile_id", userProfileId())

    /** Tracks the MoEngage event as the collector does; without a MoEngage instance it is dropped. */
    private fun track(context: Context, name: String, properties: Properties) {
        // Logged before the instance check, so an event that is dropped still appears in the log.
        SPlog.d("MoEngage", "event: $name")
        SdkInstanceManager.defaultInstance?.let { instance ->
            instance.taskHandler.submit(Job("TRACK_EVENT", false) {
                CoreInstanceProvider.getControllerForInstance(instance).trackEvent(context, name, properties)
            })
        }
    }
}

/**
 * The columns every analytics row begins with, as quoted SQL literals: the time, the account, the
 * profile, the subscriber and the device model. The collector calls it for each row.
 */
internal fun formCommonPart(): String {
    // Each value is wrapped in single quotes, a null becomes empty and quotes inside are doubled:
    // a null profileId and the model O'X give '' and 'O''X'. The time is read afresh at each call.
    val authData = AppConfigProvider.getConfig().authData
    return listOf(DateFormatUtils.getCurrentTime(), authData.accountId, authData.profileId, authData.subscriberID, Build.MODEL)
        .joinToString(",") { "'" + (it ?: "").replace("'", "''") + "'" }
}
