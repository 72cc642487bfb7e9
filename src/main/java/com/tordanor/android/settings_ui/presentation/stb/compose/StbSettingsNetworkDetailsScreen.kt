/*
 * Runs and shows the TV box's network check. The screen keeps three pieces of remembered state:
 * the check's stage, the internet line and the server line. Each Check bumps a counter, which
 * restarts a launched effect. The effect hands stbNetworkDetailsStateCheck a callback that
 * launches actionAfterConnectionChecking, whose outcomes come back through onDiagnostic.
 * onDiagnostic writes each outcome into its line and marks the check Finished on the final one,
 * which lets Check start another.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import android.content.res.Resources
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.playgo.android.R
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.domain.main_frame.ConnectionEngine
import com.tordanor.android.base_core.domain.main_frame.systemProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.theme.appColors
import kotlinx.coroutines.launch

/** The network check's outcomes, each with its text. */
enum class CheckResults(val textId: Int) {
    INTERNET_OFF(R.string.network_internet_off),
    INTERNET_ON(R.string.network_internet_on),
    SERVER_FAIL(R.string.network_server_fail),
    SERVER_ERROR(R.string.network_server_error),
    SERVER_OK(R.string.network_server_ok),
}

/** Where the network check stands: not started, under way, or done. */
enum class CheckingState {
    Idle, CheckInProgress, Finished
}

/** What a line of the network check shows: not checked, checking, or the outcome's text. */
sealed class ConnectionItemState {
    object NotChecked : ConnectionItemState()

    object Checking : ConnectionItemState()

    /**
     * Holds text already resolved from resources, which the line shows as given.
     */
    class Result(val text: String) : ConnectionItemState()
}

/**
 * A line of the network check: the internet (index 0) or the server (index 1), and how it stands.
 * Compiled restart blocks pass their composer and changed flags, which a plain call leaves out.
 */
@Composable
fun StbSettingsConnectionCheckingItem(
    index: Int,
    state: ConnectionItemState,
    @Suppress("UNUSED_PARAMETER") composer: Composer? = null,
    @Suppress("UNUSED_PARAMETER") changed: Int = 0,
) {
    val localizator = LocalAppLocalizator.current
    Row {
        // Index 0 is the internet; any other index is the server.
        StbTextBody1Regular(localizator.translateStringRes(if (index == 0) R.string.network_internet else R.string.network_server), appColors.textAndIcons.secondary.value.toLong())
        StbTextBody1Regular(
            when (state) {
                ConnectionItemState.NotChecked -> localizator.translateStringRes(R.string.network_not_checked)
                ConnectionItemState.Checking -> localizator.translateStringRes(R.string.network_checking)
                is ConnectionItemState.Result -> state.text
            },
            appColors.textAndIcons.primary.value.toLong()
        )
    }
}

/**
 * Network details: the internet and the server lines, Check, which runs the check on the
 * instance the settings name, and Cancel, which goes back (as Back does).
 */
@Composable
fun StbSettingsNetworkDetailsScreen(
    settingsData: SettingsDataDTO,
    @Suppress("UNUSED_PARAMETER") connectionEngine: ConnectionEngine,
    back: () -> Unit,
    @Suppress("UNUSED_PARAMETER") composer: Composer? = null,
    @Suppress("UNUSED_PARAMETER") changed: Int = 0,
) {
    val localizator = LocalAppLocalizator.current
    // Taken here, during composition, because onDiagnostic runs from a coroutine and needs the
    // resources to turn outcomes into text.
    val res = LocalContext.current.resources
    val currentState = remember { mutableStateOf(CheckingState.Idle) }
    val internetCheckingState = remember { mutableStateOf<ConnectionItemState>(ConnectionItemState.NotChecked) }
    val serverCheckingState = remember { mutableStateOf<ConnectionItemState>(ConnectionItemState.NotChecked) }
    val cancelBtnRequester = remember { FocusRequester() }
    // Each Check starts the check once; its end (Finished) does not cancel it before Cancel takes the focus.
    val checks = remember { mutableStateOf(0) }
    BackHandler { back() }
    // Keyed on the counter, the effect runs once when the screen opens, with checks at 0, and
    // again after each Check. Each restart cancels the previous run and every coroutine launched
    // in its scope, including a check still under way.
    LaunchedEffect(checks.value) {
        stbNetworkDetailsStateCheck(
            actionAfterConnectionChecking = {
                launch {
                    actionAfterConnectionChecking(
                        connect = systemProvider?.isNetworkAvailable() == true,
                        diagnosticFinished = { resources, result, isFinal ->
                            onDiagnostic(resources, result, isFinal, currentState, internetCheckingState, serverCheckingState)
                        },
                        res = res,
                        serverHost = settingsData.serverHost,
                        serverUrl = settingsData.serverUrl,
                    )
                }
            },
            checkStateChanged = { SPlog.d("Network", "check state $it") },
            cancelBtnRequester = cancelBtnRequester,
            currentState = currentState,
            internetCheckingState = internetCheckingState,
        )
    }
    Column {
        StbTextTitle2Bold(localizator.translateStringRes(R.string.network_details), color = appColors.textAndIcons.primary)
        StbSettingsConnectionCheckingItem(0, internetCheckingState.value)
        StbSettingsConnectionCheckingItem(1, serverCheckingState.value)
        Row {
            CustomGradientButton(
                text = localizator.translateStringRes(R.string.network_check),
                isDefault = true,
                buttonClick = {
                    if (currentState.value != CheckingState.CheckInProgress) {
                        serverCheckingState.value = ConnectionItemState.NotChecked
                        currentState.value = CheckingState.CheckInProgress
                        checks.value++
                    }
                },
            )
            // Cancel leaves through back, the same as Back; its requester is the one handed to the
            // state check.
            CustomGradientButton(
                additionalModifier = Modifier,
                text = localizator.translateStringRes(R.string.cancel),
                buttonClick = back,
                requester = cancelBtnRequester,
            )
        }
    }
}

/** An outcome of the check goes to its line; the server's line checks once the internet is on; a final one ends the check. */
private fun onDiagnostic(
    res: Resources,
    result: CheckResults,
    isFinal: Boolean,
    currentState: MutableState<CheckingState>,
    internetCheckingState: MutableState<ConnectionItemState>,
    serverCheckingState: MutableState<ConnectionItemState>,
) {
    // Every outcome is resolved to text first, whichever line it goes to.
    val text = ConnectionItemState.Result(res.getString(result.textId))
    when (result) {
        CheckResults.INTERNET_OFF -> internetCheckingState.value = text
        // Internet on moves the server line to Checking until the server's outcome comes. After
        // INTERNET_OFF, the server line keeps the NotChecked set by the click.
        CheckResults.INTERNET_ON -> {
            internetCheckingState.value = text
            serverCheckingState.value = ConnectionItemState.Checking
        }
        else -> serverCheckingState.value = text
    }
    // Only a final outcome frees Check. For example, INTERNET_ON (not final) then SERVER_OK
    // (final) leaves both lines with text and the stage Finished.
    if (isFinal) currentState.value = CheckingState.Finished
}
