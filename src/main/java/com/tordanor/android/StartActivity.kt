/*
 * Acts as the app's launch screen. onCreate injects dependencies, fixes screen orientation, shows
 * the splash screen, clears image caches, and sets up analytics, the push notification channel and
 * Firebase Remote Config. When the Remote Config fetch finishes, StartActivityOnFetchComplete
 * calls openNextScreen, which opens either the set-top-box or the mobile activity. The activity
 * keeps the inPause Compose state for its UI, and it holds the boot receiver and the referrer
 * client from onCreate until onDestroy.
 */
package com.tordanor.android

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.playgo.android.R
import com.tordanor.android.base_controls.StartBaseActivityFromAppCompat
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseAnalyticsManager
import com.tordanor.android.base_core.utils.youbora.YouboraConfigManager
import com.tordanor.android.base_ui.compose.coil.ImageRequestManager
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.di.ApplicationComponentImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.ui_mobile.MobileSingleActivity
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.utils.ServiceRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartActivity : StartBaseActivityFromAppCompat() {
    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so this must only be read from the main
     * thread. The cast throws if the application object is not an ApplicationComponentImpl-backed
     * AppTordanor.
     */
    private val appComponent: ApplicationComponentImpl by lazy(LazyThreadSafetyMode.NONE) {
        (application as AppTordanor).applicationComponent as ApplicationComponentImpl
    }

    /**
     * Compose state that onPause sets to true; StartContent receives it and recomposes when it
     * changes.
     */
    var inPause by mutableStateOf(false)

    /**
     * Filled by appComponent.inject in onCreate, which must run before openNextScreen uses it.
     */
    @Inject
    lateinit var apiGet: ApiGet

    @Inject
    lateinit var sharedPreferencesGet: SharedPreferencesGet

    /**
     * Initialised only when TRUE_VISION is set, so every use is guarded by the same flag to avoid
     * an uninitialised lateinit access.
     */
    private lateinit var referrerClient: InstallReferrerClient
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Stays null unless the receiver was registered, so onDestroy unregisters only what was
     * actually registered.
     */
    private var bootReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens first so the injected fields exist before super.onCreate and any later
        // step.
        appComponent.inject(this)

        if (BuildConfig.TRUE_VISION) {
            referrerClient = InstallReferrerClient.newBuilder(this).build()
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        }

        // TV boxes keep their default orientation; other devices lock by the size resource,
        // portrait for phones and landscape otherwise.
        if (!isDeviceTVBox()) {
            requestedOrientation = if (this.resources.getBoolean(R.bool.is_phone_less_then_600dp)) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        }

        // The androidx splash screen must be installed before super.onCreate.
        installSplashScreen()

        super.onCreate(savedInstanceState)

        AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)

        // Background work; it does not block onCreate, so the UI and config setup continue in
        // parallel.
        lifecycleScope.launch(Dispatchers.IO) {
            // Must run off the main thread
            Glide.get(this@StartActivity.applicationContext).clearDiskCache()
            withContext(Dispatchers.Main) {
            }

            // Resets the shared image-request bookkeeping so stale entries don't carry over; any
            // exception is swallowed.
            try {
                ImageRequestManager.loadedUrls.clear()
                ImageRequestManager.requestsOrder.clear()
                ImageRequestManager.requestsInProgress.clear()
            } catch (ex: Exception) {
            }
        }

        // The content reads inPause inside the composition, so later changes to it trigger
        // recomposition.
        setContent {
            StartContent(
                inPause
            )
        }

        // Only STB launcher builds listen for boot and media mount/eject events; the receiver is
        // kept so onDestroy can unregister it.
        if (BuildConfig.STB_LAUNCHER) {
            val br: BroadcastReceiver = BootReceiver()
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_BOOT_COMPLETED)
            filter.addAction(Intent.ACTION_MEDIA_EJECT)
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            filter.addAction(Intent.ACTION_MEDIA_REMOVED)
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            SPlog.i("DM", " boot receiver registered ")
            registerReceiver(br, filter)
            bootReceiver = br
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The instance is handed to FirebaseAnalyticsManager so other code can log events through
        // it.
        FirebaseAnalyticsManager.setFirebaseInstance(firebaseAnalytics)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, and the general channel is created only
        // when getPushChannel finds none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = notificationManager.getPushChannel()
            if (channel == null) {
                val generalPushChannel = createGeneralChannel()
                generalPushChannel.setChannelDescription()
                generalPushChannel.enableChannelLights()
                generalPushChannel.setChannelLightColor()
                generalPushChannel.enableChannelVibration()
                notificationManager.createNotificationChannel(generalPushChannel)
            }
        }

        YouboraConfigManager.setCurrentActivity(this@StartActivity)

        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
        }

        // In-app XML defaults are set first, so values are still available if the fetch fails.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.setConfigSettingsAsync(configSettings)

        // The listener is bound to this activity, so it is dropped when the activity stops;
        // navigation to the next screen starts only from this callback.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, StartActivityOnFetchComplete(this))

        // Real-time config updates are ignored; only failures are logged.
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                SPlog.d("FRC", "Failed to get update")
            }
        })
    }

    /**
     * Reverses the onCreate registrations. A failure in endConnection is reported as non-fatal
     * rather than crashing teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        bootReceiver?.let { unregisterReceiver(it) }
        if (BuildConfig.TRUE_VISION) {
            try {
                referrerClient.endConnection()
            } catch (ex: Exception) {
                QAUtils.CrashLoggerUtils.sendNonFatalThrowable(ex)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        inPause = true
    }

    /**
     * Builds an explicit intent to clazz and copies the "contentType" and "contentId" extras. For
     * example, contentType "tv" with contentId "42" arrives unchanged; missing extras are copied
     * as null.
     */
    fun resendExtra(intent: Intent, clazz: Class<out Activity?>): Intent {
        val contentType = intent.getStringExtra("contentType")
        val tvChannelId = intent.getStringExtra("contentId")
        SPlog.d(
            "Extra",
            " startactivity content $contentType tv_channel_id $tvChannelId"
        )
        val startIntent = Intent(
            this@StartActivity,
            clazz
        )

        startIntent.putExtra("contentType", contentType)
        startIntent.putExtra("contentId", tvChannelId)

        return startIntent
    }

    /**
     * If the config provides an instance URL, the API is rebuilt against it and shared through
     * ServiceRepository before either target activity starts.
     */
    internal fun openNextScreen() {
        val instanceConfig = AppConfigProvider.getConfig()
        val instanceUrl = instanceConfig.instanceUrl
        if (instanceUrl.isNotEmpty()) {
            apiGet.apply {
                reCreateApiMechanism(instanceUrl)
                ServiceRepository.apiGet = apiGet
            }
        }

        // TV boxes go to StbSingleActivity; all other devices go to MobileSingleActivity.
        if (applicationContext.isDeviceTVBox()) {
            this@StartActivity.actionBar?.hide()
            val startIntent =
                resendExtra(intent, StbSingleActivity::class.java)
            startActivity(startIntent)
        } else {
            if (BuildConfig.TRUE_VISION) {
                (this@StartActivity.applicationContext as AppTordanor).trueIdLoginProvider.setupTrueIdSdk(
                    this@StartActivity
                )
            }
            // Applies the same orientation rule as onCreate.
            requestedOrientation =
                if (this@StartActivity.resources.getBoolean(R.bool.is_phone_less_then_600dp)) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }

            val intent: Intent = resendExtra(intent, MobileSingleActivity::class.java)
            // "TRUE_ID_TOKEN" is always sent as an explicit null String.
            intent.putExtra("TRUE_ID_TOKEN", null as String?)

            this@StartActivity.startActivity(intent)
        }
    }
}
