/*
 * Turns each AnalyticsEvent from a flow into outgoing analytics: SQL INSERT strings handed to
 * engine.api.sendEvent, MoEngage user attributes and tracked events, AppsFlyer events, and start
 * and stop calls to StatisticEngine. emit picks one branch through a single if/else chain on the
 * event type. The collector keeps no state of its own and shares three fields with
 * AnalyticsEngineImpl. lastEvent suppresses repeated sessions, favorites and searches,
 * lastPlayerItemSourceIsTvBox is set by PlayerStart and read by PlayEvent and StopEvent, and
 * currentPlayEvent is read by the media events sent to MoEngage and AppsFlyer. The file-level
 * suppression lets the code call MoEngage's internal functions such as setUniqueId and
 * setUserAttribute.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.tordanor.android

import android.text.TextUtils
import com.moengage.core.internal.setUniqueId
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.setUserAttribute
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsType
import com.tordanor.android.base_core.domain.analytics.getMediaStatisticContentTypeByAnalyticContentType
import com.tordanor.android.base_core.domain.main_frame.StatisticEngine
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.flow.FlowCollector
import java.util.HashMap
import java.util.TimeZone

/**
 * Every piece of memory between events lives on engine, so whatever this collector reads or writes
 * in lastEvent, lastPlayerItemSourceIsTvBox and currentPlayEvent is seen by the engine's own
 * helpers.
 */
internal class AnalyticsEventCollector(private val engine: AnalyticsEngineImpl) : FlowCollector<AnalyticsEvent> {
    /**
     * Handles one event through the first branch that matches its type; a type with no branch does
     * nothing. A branch that returns early skips everything after it, including its lastEvent
     * update.
     */
    override suspend fun emit(value: AnalyticsEvent) {
        if (value is AnalyticsEvent.SessionStart) {
            // A start is skipped only when the last recorded event was also a start. Favorites and
            // searches also overwrite lastEvent, so start, search, start sends two start rows.
            if (engine.lastEvent !is AnalyticsEvent.SessionStart) {
                // Each info_v1_7 row built here is the output of formCommonPart() followed by ten
                // quoted values with the event type first; session rows leave the other nine
                // empty.
                var eventStrSessionStart = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
                eventStrSessionStart += ",'" + AnalyticsType.SessionStart.type + "'" + ",'','','','','','','','','')"
                engine.api.sendEvent(eventStrSessionStart)
                engine.lastEvent = value
            }
        } else if (value is AnalyticsEvent.SessionStop) {
            // Same rule for stops: two stops in a row send one row.
            if (engine.lastEvent !is AnalyticsEvent.SessionStop) {
                var eventStrSessionStart = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
                eventStrSessionStart += ",'" + AnalyticsType.SessionStop.type + "'" + ",'','','','','','','','','')"
                engine.api.sendEvent(eventStrSessionStart)
                engine.lastEvent = value
            }
        } else if (value is AnalyticsEvent.Login) {
            // The globally provided engine may be null, in which case the in-app message setup is
            // skipped and the rest of the login still runs.
            AnalyticsEngineProvider.getAnalyticsEngine()?.initMoengageInAppMessages(this@AnalyticsEventCollector.engine.context)

            val context = engine.context
            val config = AppConfigProvider.getConfig()
            val authData = config.authData
            val userData = config.userAccountInfo

            // MoEngage user identity and attributes
            SdkInstanceManager.defaultInstance?.let { setUniqueId(context, authData.accountId ?: "", it) }
            // Missing values are written as empty strings, so each attribute is still set. Only
            // the mobile number below is guarded by a blank check.
            setUserAttribute(context, userData?.firstName ?: "", "USER_ATTRIBUTE_USER_FIRST_NAME")
            setUserAttribute(context, authData.lastName ?: "", "USER_ATTRIBUTE_USER_LAST_NAME")
            setUserAttribute(context, userData?.username ?: "", "USER_ATTRIBUTE_USER_NAME")
            val phoneNumber = userData?.phoneNumber ?: ""
            // A blank or missing number skips USER_ATTRIBUTE_USER_MOBILE, but the plain phone
            // attribute further down is still set, possibly to an empty string.
            if (phoneNumber.isNotBlank()) {
                setUserAttribute(context, phoneNumber, "USER_ATTRIBUTE_USER_MOBILE")
            }
            setUserAttribute(context, userData?.email ?: "", "USER_ATTRIBUTE_USER_EMAIL")
            setUserAttribute(context, authData.accountId ?: "", "account_number")
            setUserAttribute(context, authData.profileId ?: "", "subscriber_id")
            setUserAttribute(context, userData?.foreignPlatformSubscriberId ?: "", "SSOID")
            setUserAttribute(context, userData?.registrationDate ?: "", "registration_timestamp")
            // Unlike the lines above, there is no empty default here, so string concatenation
            // turns a null first or last name into the text null.
            setUserAttribute(context, userData?.firstName + " " + authData.lastName, "name")
            setUserAttribute(context, userData?.email ?: "", "email")
            setUserAttribute(context, userData?.phoneNumber ?: "", "phone")
            setUserAttribute(context, config.subscriptionName.toString(), "main_subscription_name")
            // Sets one attribute per profile, numbered from 1. With account acc and profiles with
            // ids 4 and 9, this sets User_profile_id_1 = acc_4 and User_profile_id_2 = acc_9. A
            // null list sets none.
            value.profiles?.forEachIndexed { index, profile ->
                setUserAttribute(context, authData.accountId + "_" + profile.id, "User_profile_id_" + (index + 1))
            }
            setUserAttribute(context, "3.12.365", "current_app_version")

            // Null when there is no registration date, which makes firstLogin false below.
            val registrationShortDate = userData?.registrationDate?.let {
                DateFormatUtils.fromDateToTimeZoneShortDate(it, TimeZone.getTimeZone("VST"))
            }
            // True when the registration date, taken as a short date in that zone, equals today's
            // short date. A null registration date leaves registrationShortDate null, which compares
            // false against any non-null date.
            val firstLogin = registrationShortDate.equals(DateFormatUtils.getCurrentTimeShort(), false)
            // The properties for MoEngage's login event. Here subscriber_id comes from
            // authData.subscriberID, while the user attribute of the same name above uses
            // profileId.
            val attribute = Properties()
                    .setAnalyticsAttr("account_number", authData.accountId)
                    .setAnalyticsAttr("subscriber_id", authData.subscriberID)
                    .setAnalyticsAttr("SSOID", userData?.foreignPlatformSubscriberId)
                    .setAnalyticsAttr("registration_timestamp", userData?.registrationDate?.let { DateFormatUtils.fromDateToTimeZoneDate(it, TimeZone.getTimeZone("VST")) })
                    .setAnalyticsAttr("email", userData?.email)
                    .setAnalyticsAttr("phone", userData?.phoneNumber)
                    .setAnalyticsAttr("first_login", firstLogin.toString())
                    .setAnalyticsAttr("device_category", engine.getDeviceType(this@AnalyticsEventCollector.engine.context))

            SPlog.d("MoEngage", "event: login")
            // Tracking runs later as a Job on MoEngage's task handler, not on this coroutine. With
            // no default instance, the login event is not tracked, but AppsFlyer below still gets
            // its event.
            SdkInstanceManager.defaultInstance?.let { instance ->
                instance.taskHandler.submit(Job("TRACK_EVENT", false) {
                    CoreInstanceProvider.getControllerForInstance(instance).trackEvent(context, "login", attribute)
                })
            }
            // The config is read again for AppsFlyer, and the customer user id is set before
            // logEvent is called.
            val config2 = AppConfigProvider.getConfig()
            val authData2 = config2.authData
            val userData2 = config2.userAccountInfo
            AppsFlyerLib.getInstance().setCustomerUserId(authData2.accountId)

            val eventValues = HashMap<String, Any>()
            eventValues["last_login_timestamp"] = DateFormatUtils.getCurrentTime()
            // A missing registration date is sent as an empty string rather than left out.
            eventValues["registration_timestamp"] =
                    userData2?.registrationDate?.let { DateFormatUtils.fromDateForAppsFlyer(it, TimeZone.getTimeZone("VST")) } ?: ""

            // Both listener callbacks are empty, so the outcome of the AppsFlyer request is
            // ignored.
            AppsFlyerLib.getInstance().logEvent(this@AnalyticsEventCollector.engine.context, "af_login", eventValues, object : AppsFlyerRequestListener {
                override fun onSuccess() {}

                override fun onError(code: Int, message: String) {}
            })
        } else if (value is AnalyticsEvent.Logout) {
            val context = engine.context
            SPlog.d("MoEngage", "event: logout")
            // Without a MoEngage default instance, the whole logout branch ends here.
            val defaultInstance = SdkInstanceManager.defaultInstance ?: return
            val controller = CoreInstanceProvider.getControllerForInstance(defaultInstance)
            val sdkInstance = controller.sdkInstance
            // Only a failure to submit the job is caught and logged at level 1. logoutUser itself
            // runs later on the task handler, outside this try.
            try {
                sdkInstance.taskHandler.submit(Job("LOGOUT_USER", false) { controller.logoutUser(context, false) })
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "logoutUser() : " }
            }
        } else if (value is AnalyticsEvent.FavoriteAdded) {
            // Favoriting the same content twice in a row sends nothing the second time, neither
            // the SQL row nor the MoEngage and AppsFlyer events. A different content id, or any
            // other recorded event in between, lets it through.
            if (engine.lastEvent is AnalyticsEvent.FavoriteAdded &&
                    (engine.lastEvent as AnalyticsEvent.FavoriteAdded).contentId == value.contentId
            ) {
                return
            }
            // The values are type, content id, content type and URL, then six empty columns.
            var eventStrFavoriteAdded = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
            eventStrFavoriteAdded +=
                    (",'" + value.type.type + "'")
            eventStrFavoriteAdded += ",'" + sqlLiteral(value.contentId) + "'"
            eventStrFavoriteAdded +=
                    (",'" + value.contentType.type + "'")
            eventStrFavoriteAdded += ",'" + sqlLiteral(value.contentUrl) + "'"
            eventStrFavoriteAdded += ",'',''"

            eventStrFavoriteAdded += ",'','','',''"
            eventStrFavoriteAdded += ")"
            engine.api.sendEvent(eventStrFavoriteAdded)

            val config2 = AppConfigProvider.getConfig()
            val authData2 = config2.authData
            // user_profile_id joins account id and profile id with an underscore, so acc and 2
            // give acc_2.
            val eventVal = Properties()
                    .setAnalyticsAttr("title", value.contentName)
                    .setAnalyticsAttr("category", value.contentCategory)
                    .setAnalyticsAttr("content_type", value.contentType.moengageType)
                    .setAnalyticsAttr("favorite_status", "Yes")
                    .setAnalyticsAttr("user_profile_id", authData2.accountId + "_" + authData2.profileId)

            SPlog.d("MoEngage", "event: favorite_click")
            SdkInstanceManager.defaultInstance?.let { instance ->
                instance.taskHandler.submit(Job("TRACK_EVENT", false) {
                    CoreInstanceProvider.getControllerForInstance(instance).trackEvent(this@AnalyticsEventCollector.engine.context, "favorite_click", eventVal)
                })
            }

            val config3 = AppConfigProvider.getConfig()
            val authData3 = config3.authData

            // "h:m:s" converted to minutes, seconds rounded
            var duration: Int? = null
            try {
                if (!value.mediaDuration.isNullOrEmpty()) {
                    val parts = value.mediaDuration!!.split(':').map { it.toInt() }.toList()
                    // Expects three parts, h:m:s. Integer division by 30 rounds the
                    // seconds half up, so "1:30:45" gives 60 + 30 + 1 = 91 minutes and "0:10:29"
                    // gives 10. A non-numeric part, or fewer than three parts, leaves duration
                    // null, and media_duration is then left out.
                    duration = parts[0] * 60 + parts[1] + parts[2] / 30
                }
            } catch (e: NumberFormatException) {
                duration = null
            } catch (e: IndexOutOfBoundsException) {
                duration = null
            }

            // AppsFlyer's media_saved is sent only for additions; the removal branch below reaches
            // only the SQL row and MoEngage.
            AppsFlyerLib.getInstance().setCustomerUserId(authData3.accountId)

            val eventValues = HashMap<String, Any>()
            eventValues["af_content_type"] = value.contentType.appsFlyerType
            eventValues["af_content_id"] = value.contentId
            eventValues["af_content"] = value.contentName
            // media_duration is added only when the parse above produced a number.
            duration?.let {
                eventValues["media_duration"] = it
            }

            AppsFlyerLib.getInstance().logEvent(this@AnalyticsEventCollector.engine.context, "media_saved", eventValues, object : AppsFlyerRequestListener {
                override fun onSuccess() {}

                override fun onError(code: Int, message: String) {}
            })

            // Recorded last, so the guard above compares the next event against the most recent
            // addition.
            engine.lastEvent = value
        } else if (value is AnalyticsEvent.FavoriteRemoved) {
            // The same guard as for additions, keyed on the removal type, so adding and then
            // removing the same id both go through.
            if (engine.lastEvent is AnalyticsEvent.FavoriteRemoved &&
                    (engine.lastEvent as AnalyticsEvent.FavoriteRemoved).contentId == value.contentId
            ) {
                return
            }
            var eventStrFavoriteRemoved = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
            eventStrFavoriteRemoved +=
                    (",'" + value.type.type + "'")
            eventStrFavoriteRemoved += ",'" + sqlLiteral(value.contentId) + "'"
            eventStrFavoriteRemoved += (",'"
                    + value.contentType.type
                    + "'")
            eventStrFavoriteRemoved += ",'" + sqlLiteral(value.contentUrl) + "'"
            eventStrFavoriteRemoved += ",'',''"

            eventStrFavoriteRemoved += ",'','','',''"
            eventStrFavoriteRemoved += ")"
            engine.api.sendEvent(eventStrFavoriteRemoved)

            val config2 = AppConfigProvider.getConfig()
            val authData2 = config2.authData
            // The same properties as an addition except that favorite_status is No. Both go out
            // under the single favorite_click event name.
            val eventVal = Properties()
                    .setAnalyticsAttr("title", value.contentName)
                    .setAnalyticsAttr("category", value.contentCategory)
                    .setAnalyticsAttr("content_type", value.contentType.moengageType)
                    .setAnalyticsAttr("favorite_status", "No")
                    .setAnalyticsAttr("user_profile_id", authData2.accountId + "_" + authData2.profileId)

            SPlog.d("MoEngage", "event: favorite_click")
            SdkInstanceManager.defaultInstance?.let { instance ->
                instance.taskHandler.submit(Job("TRACK_EVENT", false) {
                    CoreInstanceProvider.getControllerForInstance(instance).trackEvent(this@AnalyticsEventCollector.engine.context, "favorite_click", eventVal)
                })
            }

            engine.lastEvent = value
        } else if (value is AnalyticsEvent.Search) {
            // A search counts as a repeat only when both the content type and the query match the
            // previously recorded search.
            if (engine.lastEvent is AnalyticsEvent.Search &&
                    (engine.lastEvent as AnalyticsEvent.Search).contentType == value.contentType &&
                    (engine.lastEvent as AnalyticsEvent.Search).q == value.q
            ) {
                return
            }
            // The values are type, escaped query, content type and seven empty columns. A null
            // query becomes the text null through concatenation.
            var eventStrSearch = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
            eventStrSearch += (",'" + value.type.type + "'")
            // single quotes in the query are doubled so they stay inside the SQL literal
            eventStrSearch += (",'" + value.q?.replace("'", "''") + "'")
            eventStrSearch += (",'"
                    + value.contentType.type
                    + "'"
                    + ",'','','','','','',''"
                    + ")")
            engine.api.sendEvent(eventStrSearch)

            engine.lastEvent = value
        } else if (value is AnalyticsEvent.PlayEvent) {
            // Playback flagged as coming from the TV box by the last PlayerStart produces no
            // statistic start, no SQL row and no MoEngage event.
            if (engine.lastPlayerItemSourceIsTvBox) {
                return
            }

            // TextUtils.isDigitsOnly returns true for an empty string, hence the emptiness check.
            // The statistic engine only hears about all-digit ids, while the SQL row below is sent
            // for any id.
            if (value.contentId.isNotEmpty() &&
                    TextUtils.isDigitsOnly(value.contentId)
            ) {
                StatisticEngine.statGatherImpl.onMediaStart()
            }

            // The values are type, id, content type, URL, audio and subtitle language, start
            // position, full length and two empty columns.
            var eventStrMediaStart = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
            eventStrMediaStart +=
                    (",'" + value.type.type + "'")
            eventStrMediaStart += ",'" + sqlLiteral(value.contentId) + "'"
            eventStrMediaStart +=
                    (",'"
                            + value.contentType.type
                            + "'")
            eventStrMediaStart += ",'" + sqlLiteral(value.contentUrl) + "'"
            eventStrMediaStart += ",'" + sqlLiteral(value.contentLangAudio) + "'"
            eventStrMediaStart += ",'" + sqlLiteral(value.contentLangSub) + "'"
            eventStrMediaStart += ",'" + sqlLiteral(value.startPosition) + "'"
            eventStrMediaStart += ",'" + sqlLiteral(value.fullLength) + "'"
            eventStrMediaStart += ",'',''"
            eventStrMediaStart += ")"
            engine.api.sendEvent(eventStrMediaStart)
            // Unlike favorites and searches, play events never update lastEvent.
            engine.sendMoengageMediaPlay(this@AnalyticsEventCollector.engine.context, value) //Moengage
        } else if (value is AnalyticsEvent.PlayerStart) {
            // The same all-digit rule applies. The id is parsed to a Long and passed to onGetUrl
            // with the mapped statistic content type.
            if (value.contentId.isNotEmpty() &&
                    TextUtils.isDigitsOnly(value.contentId)
            ) {
                StatisticEngine.statGatherImpl
                        .onGetUrl(
                                value.contentId.toLong(),
                                (value.contentType.getMediaStatisticContentTypeByAnalyticContentType())
                        )
            }

            // The flag is reset on every PlayerStart, so it follows the most recent player open.
            // In the TV box case onGetUrl has already run, but no row is written.
            if (value.contentOpenFrom == engine.contentFromRecentlyTvBox) {
                engine.lastPlayerItemSourceIsTvBox = true
                return
            } else {
                engine.lastPlayerItemSourceIsTvBox = false
            }

            // This row goes to player_open_v1_6 rather than info_v1_7. It has eight values after
            // the common part: id, URL, title, program, content type, open source, success flag
            // and error code.
            var eventStrInfoPlayerStart = "INSERT INTO stat.player_open_v1_6 Values(" + formCommonPart()
            eventStrInfoPlayerStart +=
                    (",'" + sqlLiteral(value.contentId) + "'"
                            + ",'"
                            + sqlLiteral(value.contentUrl)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentTitle)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentProgram)
                            + "'"
                            + ",'"
                            + value.contentType.type
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentOpenFrom)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentIsSuccessShow)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentErrorCode)
                            + "')")
            engine.api.sendEvent(eventStrInfoPlayerStart)
        } else if (value is AnalyticsEvent.StopEvent) {
            // onMediaStop runs before the TV box check, so the statistic engine sees the stop even
            // when no row is written.
            StatisticEngine.statGatherImpl.onMediaStop()

            if (engine.lastPlayerItemSourceIsTvBox) {
                return
            }

            // Same ten-value layout as the media start row, with the event's startPosition in the
            // position column.
            var eventStrInfoStop = "INSERT INTO stat.info_v1_7 Values(" + formCommonPart()
            eventStrInfoStop +=
                    (",'" + value.type.type + "'"
                            + ",'"
                            + sqlLiteral(value.contentId)
                            + "'"
                            + ",'"
                            + value.contentType.type
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentUrl)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentLangAudio)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.contentLangSub)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.startPosition)
                            + "'"
                            + ",'"
                            + sqlLiteral(value.fullLength)
                            + "'"
                            + ",'','')")
            engine.api.sendEvent(eventStrInfoStop)
            // Only a real stop finishes the current play for MoEngage and AppsFlyer. The stop
            // event's startPosition becomes the stop position of currentPlayEvent, which may be
            // null.
            if (value.isRealStop) {
                engine.currentPlayEvent?.stopPosition = value.startPosition
                engine.sendMoengageMediaStop(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent)
                engine.sendAppsFlyerMediaPlay(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent)
            }
        } else if (value is AnalyticsEvent.PageView) {
            // From here on, branches forward to engine helpers. Rewind, skip and pause report
            // against currentPlayEvent rather than their own event's data, apart from the pause
            // position.
            engine.sendMoengagePageView(this@AnalyticsEventCollector.engine.context, value)
        } else if (value is AnalyticsEvent.RewindEvent) {
            engine.sendMoengageMediaRewind(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent)
        } else if (value is AnalyticsEvent.SkipEvent) {
            engine.sendMoengageMediaSkip(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent)
        } else if (value is AnalyticsEvent.MoenPauseEvent) {
            engine.sendMoengageMediaPause(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent, value.pausePosition)
        } else if (value is AnalyticsEvent.MoenStopEvent) {
            // Unlike StopEvent, this branch writes no SQL row and ignores the TV box flag. It
            // still stops the statistic engine and finishes the current play for MoEngage and
            // AppsFlyer.
            StatisticEngine.statGatherImpl.onMediaStop()
            engine.currentPlayEvent?.stopPosition = value.stopPosition
            engine.sendMoengageMediaStop(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent)
            engine.sendAppsFlyerMediaPlay(this@AnalyticsEventCollector.engine.context, engine.currentPlayEvent)
        } else if (value is AnalyticsEvent.ProfileSelected) {
            engine.sendMoengageProfileSelected(this@AnalyticsEventCollector.engine.context, value)
        } else if (value is AnalyticsEvent.MoenBannerClick) {
            engine.sendMoengageBannerClick(this@AnalyticsEventCollector.engine.context, value)
        } else if (value is AnalyticsEvent.MoenShelfClick) {
            engine.sendMoengageShelfClick(this@AnalyticsEventCollector.engine.context, value)
        } else if (value is AnalyticsEvent.MoenHomepageScroll) {
            engine.sendMoengageHomepageScroll(this@AnalyticsEventCollector.engine.context, value)
        } else if (value is AnalyticsEvent.MoenAppPartnerActivate) {
            engine.sendMoengageAppPartnerActivate(this@AnalyticsEventCollector.engine.context, value)
        } else if (value is AnalyticsEvent.MoengageNotificationView) {
            engine.sendMoengageNotificationViewEvent(value)
        } else if (value is AnalyticsEvent.MoengageNotificationClick) {
            engine.sendMoengageNotificationClickEvent(value)
        } else if (value is AnalyticsEvent.BundlesEvent) {
            // For each non-null product list, every product sets one attribute keyed by its name
            // plus _add-on, with the name as value. A product named Sports sets Sports_add-on =
            // Sports. Null lists are skipped.
            if (!value.bundles.isEmpty()) {
                for (bundlesEntity in value.bundles.values) {
                    bundlesEntity?.let {
                        for (product in it) {
                            setUserAttribute(this@AnalyticsEventCollector.engine.context, product.name.toString(), product.name + "_add-on")
                        }
                    }
                }
            }
        }
    }

    // single quotes are doubled so the value stays inside the SQL literal
    private fun sqlLiteral(value: Any?): String = value.toString().replace("'", "''")
}
