/*
 * Builds the TV box's settings screens from two pieces. One is a list of entries, filtered to
 * those innerScreens maps to a screen, where OK sends that screen to changeScreen. The other is an
 * info screen: a title over label-value lines. The about and account screens feed their state into
 * the info screen, and the profiles screen lists focusable profiles. Each screen handles Back
 * itself by calling back, and the guest and main lists render only when their state says they
 * apply.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.ProfileFakeButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.settings_ui.presentation.mobile.compose.settingsEntries
import com.tordanor.android.settings_core.InternalAboutState
import com.tordanor.android.settings_core.InternalAccountState
import com.tordanor.android.settings_core.InternalGlobalStates
import com.tordanor.android.settings_core.SettingsDomainState

/*
 * The inner screens take the composer and changed flags that compiled restart blocks pass; a plain
 * call leaves them out.
 */

/** The inner screen each entry of the settings' list opens, where the TV box has one. */
private val innerScreens = mapOf(
    R.string.account to InternalGlobalStates.ACCOUNT,
    R.string.about to InternalGlobalStates.ABOUT,
    R.string.network_details to InternalGlobalStates.NETWORK_DETAILS,
    R.string.profiles to InternalGlobalStates.PROFILES,
)

/** An inner screen's title and its label-value lines; Back goes back. */
@Composable
private fun StbSettingsInfoScreen(title: Int, back: () -> Unit, lines: List<Pair<Int, String?>>) {
    val localizator = LocalAppLocalizator.current
    // While an inner screen is composed, Back calls back instead of reaching the activity.
    BackHandler { back() }
    Column {
        StbTextTitle2Bold(localizator.translateStringRes(title), color = appColors.textAndIcons.primary)
        // Lines whose value is null are dropped here, so the `!!` below only ever sees a value. An
        // account without an email simply shows no email line.
        lines.filter { it.second != null }.forEach { (label, value) ->
            Row {
                StbTextBody1Regular(localizator.translateStringRes(label), appColors.textAndIcons.secondary.value.toLong())
                StbTextBody1Regular(value!!, appColors.textAndIcons.primary.value.toLong())
            }
        }
    }
}

/** About: the app's name and version. */
@Composable
fun StbSettingsAboutScreen(
    @Suppress("UNUSED_PARAMETER") settingsData: SettingsDataDTO,
    back: () -> Unit,
    state: InternalAboutState,
    @Suppress("UNUSED_PARAMETER") composer: Composer? = null,
    @Suppress("UNUSED_PARAMETER") changed: Int = 0,
) {
    StbSettingsInfoScreen(R.string.about, back, listOf(R.string.account_name to state.appName, R.string.app_version to state.version))
}

/** Account info: a spinner while it loads, then the account's names, contacts and subscription, or the error. */
@Composable
fun StbSettingsAccountInfoScreen(
    @Suppress("UNUSED_PARAMETER") settingsData: SettingsDataDTO,
    back: () -> Unit,
    state: InternalAccountState,
    @Suppress("UNUSED_PARAMETER") composer: Composer? = null,
    @Suppress("UNUSED_PARAMETER") changed: Int = 0,
) {
    when (state) {
        // Only the spinner needs its own Back handler; the other branches get one from the info
        // screen.
        InternalAccountState.Loading -> {
            BackHandler { back() }
            CircularProgressIndicator()
        }
        is InternalAccountState.Error -> StbSettingsInfoScreen(R.string.account, back, listOf(R.string.mobile_error_common to (state.message ?: "")))
        is InternalAccountState.Content -> StbSettingsInfoScreen(
            R.string.account, back,
            listOf(
                R.string.account_username to state.info.username,
                R.string.account_name to state.info.firstName,
                R.string.account_email to state.info.email,
                R.string.account_phone to state.info.phoneNumber,
                R.string.account_subscription to state.subscriptionName,
            )
        )
    }
}

/** The account's profiles, a spinner while they load, the first focused; OK sets the focused one active. */
@Composable
fun StbSettingsProfilesScreen(profiles: List<Profile>?, activate: (Profile) -> Unit, back: () -> Unit) {
    BackHandler { back() }
    Column {
        StbTextTitle2Bold(LocalAppLocalizator.current.translateStringRes(R.string.profiles), color = appColors.textAndIcons.primary)
        // While profiles is null, the title shows over a spinner and nothing else; an empty list
        // shows the title alone.
        if (profiles == null) return@Column CircularProgressIndicator()
        profiles.forEachIndexed { index, profile ->
            Column(Modifier.dpadFocusable(onClick = { activate(profile) }, isDefault = index == 0)) {
                ProfileFakeButton(profile.name ?: "", 0xFF3A3A3AL, profile.name ?: "")
            }
        }
    }
}

/** Of the settings' entries, those with a TV-box inner screen, the D-pad moving over them, the first focused; OK opens the entry's screen. */
@Composable
private fun StbSettingsEntries(entries: List<Int>, changeScreen: (Any?) -> Unit) {
    val localizator = LocalAppLocalizator.current
    // Entries not in innerScreens are dropped, so every shown entry has a screen and
    // innerScreens[entry] below is never null.
    val shown = entries.filter { it in innerScreens }
    LazyColumn(Modifier.fillMaxSize()) {
        items(shown) { entry ->
            Box(Modifier.dpadFocusable(isDefault = entry == shown.first(), onClick = { changeScreen(innerScreens[entry]) })) {
                StbTextTitle2Bold(localizator.translateStringRes(entry), color = appColors.textAndIcons.primary)
            }
        }
    }
}

/** A guest's settings: the guest's note, then the entries a guest has (network details, about). */
@Composable
fun StbSettingsGuestScreen(
    changeScreen: (Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") back: () -> Unit,
    state: SettingsDomainState,
    @Suppress("UNUSED_PARAMETER") composer: Composer? = null,
    @Suppress("UNUSED_PARAMETER") changed: Int = 0,
) {
    // Renders nothing unless the state is GUEST.
    if (state != SettingsDomainState.GUEST) return
    Column {
        StbTextBody1Regular(LocalAppLocalizator.current.translateStringRes(R.string.guest_settings_message), appColors.textAndIcons.secondary.value.toLong())
        StbSettingsEntries(listOf(R.string.network_details, R.string.about), changeScreen)
    }
}

/** The settings' list, the TV box's network details after the phone's entries. */
@Composable
fun StbInnerSettingsMainScreen(
    changeScreen: (Any?) -> Unit,
    @Suppress("UNUSED_PARAMETER") back: () -> Unit,
    state: InternalGlobalStates,
    @Suppress("UNUSED_PARAMETER") composer: Composer? = null,
    @Suppress("UNUSED_PARAMETER") changed: Int = 0,
) {
    // Renders only on MAIN. Network details is appended to the shared entries, and any entry
    // without a TV-box screen falls away in StbSettingsEntries.
    if (state == InternalGlobalStates.MAIN) StbSettingsEntries(settingsEntries() + R.string.network_details, changeScreen)
}
