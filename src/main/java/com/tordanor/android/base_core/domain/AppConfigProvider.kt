package com.tordanor.android.base_core.domain

import com.playgo.android.R
import com.tordanor.android.BuildConfig
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import java.util.Locale

/**
 * The running app's configuration. Kotlin code reads it as `config`, the rest through getConfig().
 */
object AppConfigProvider {
    @JvmField
    var config = AppConfig()

    /**
     * Returns whatever config holds at the call, so a caller that keeps the result keeps the old
     * object if config is replaced later.
     */
    fun getConfig(): AppConfig = config
}

/**
 * instanceUrl is the backend the API talks to; empty keeps the API as it is. The rest is set by the
 * login; the language is chosen among BuildConfig.LANG_LIST. appName is the name the screens greet
 * with; isForceHideSignUp hides the login's sign-up whatever the provider offers. Settings offer a
 * change of password and username only while both isPasswordChangeEnable and
 * isInAppCredentialChangeEnable hold.
 */
class AppConfig(
    var instanceUrl: String = "",
    var authData: AuthData = AuthData(),
    var userAccountInfo: UserAccountInfo? = null,
    var subscriptionName: String? = null,
    var isGuestMode: Boolean = false,
    var isTvEnable: Boolean = true,
    var isTvShowEnable: Boolean = true,
    var isMoviesEnable: Boolean = true,
    var platform: String = "android",
    var selectedLanguageLocale: Locale = Locale.forLanguageTag(BuildConfig.LANG_LIST[0]),
    var appName: String = "PlayGo",
    var isForceHideSignUp: Boolean = false,
    var isPasswordChangeEnable: Boolean = true,
    /** The TV box's navigation bar stands at the side (else at the top). */
    var isVerticalNavBar: Boolean = true,
    var isInAppCredentialChangeEnable: Boolean = true,
    var systemProvider: SystemProvider = object : SystemProvider {},
    /** The TV box shows its screen saver after screensaverTime milliseconds without a key. */
    var isScreensaverEnable: Boolean = true,
    var screensaverTime: Long = 60_000,
    /** The app icon of the user's package, where the build shows one; else the theme's logo shows. */
    var packageAppIconUrl: String? = null,
    var selectedAppTheme: String = "dark",
) {
    /** The app's logo drawn over the theme's background. */
    fun getBackgroundAppLogoId(@Suppress("UNUSED_PARAMETER") theme: String): Int = R.drawable.logo

    /** The instance's page where a new account is made, opened in the browser. */
    val createAccountUrl: String
        get() = instanceUrl.trimEnd('/') + "/create-account"

    /** The instance's page where the account is managed, opened in the browser. */
    val accountPortalUrl: String
        get() = instanceUrl.trimEnd('/') + "/account-portal"
}

/**
 * The signed-in identity; each field stays null until it is set, and the analytics read the
 * current values at every event.
 */
class AuthData(
    var accountId: String? = null,
    var lastName: String? = null,
    var profileId: String? = null,
    var subscriberID: String? = null,
    var token: String? = null
)
