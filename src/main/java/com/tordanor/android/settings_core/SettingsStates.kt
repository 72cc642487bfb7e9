/*
 * Declares the states the TV box's settings screens are drawn from: which screen shows, the about
 * screen's text, the account screen's loading, content and error states, and whether the user is a
 * guest.
 */
package com.tordanor.android.settings_core

import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo

/** Which of the TV box's settings screens shows: their list, or one of the inner ones. */
enum class InternalGlobalStates {
    MAIN, ABOUT, ACCOUNT, NETWORK_DETAILS, PROFILES
}

/** What the about screen shows: the app's name and version. */
data class InternalAboutState(val appName: String, val version: String)

/** The account screen's states: loading until the account's info came, then it, or the error. */
sealed class InternalAccountState {
    /**
     * A single shared instance, since it carries no data.
     */
    object Loading : InternalAccountState()

    /**
     * subscriptionName may be null, and the info is required.
     */
    class Content(val info: UserAccountInfo, val subscriptionName: String?) : InternalAccountState()

    class Error(val message: String?) : InternalAccountState()
}

/** Who uses the settings: a guest gets the guest's settings, a signed-in user the full list. */
enum class SettingsDomainState {
    GUEST, SIGNED_IN
}
