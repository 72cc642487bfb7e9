/*
 * Renders the provider-ID login step and turns what the user types into either a provider
 * submission or a visible validation error. Local Compose states hold the typed ID, the regex and
 * deny-list flags, the domain error block, the toast visibility and whether submit is enabled.
 * Each keystroke runs through isValidProviderId and the deny-list check, and their results gate
 * the submit button. Tablets get a centered fixed-width column whose top margin depends on
 * orientation, while phones get a full-width column with the same input logic. An error toast
 * overlays both layouts and clears or sets the shared error flag through its callbacks.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.google.android.gms.common.util.DeviceProperties
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import java.util.regex.Pattern
import kotlin.reflect.KFunction1

/**
 * Submission goes out only through providerClick, which receives the ID and the current Context.
 * Back presses go through action or exitDialog, depending on domainState.isBackAvailable.
 */
@Composable
internal fun MobileLoginProviderScreen(domainState: LoginDomainState.PROVIDER, oldPid: String, action: KFunction1<LoginAction, Unit>, spamTimeFinishedEvent: () -> Unit, providerClick: (String, Context) -> Unit, exitDialog: () -> Unit) {
    val context = LocalContext.current
    // Any device that DeviceProperties does not classify as a phone takes the tablet layout branch
    // below.
    val isTablet = !DeviceProperties.isPhone(context)

    // The field is seeded with oldPid so a returning user sees the previous ID. Because remember
    // has no key, a different oldPid on a later recomposition does not reset the field.
    val pidTextState = remember { mutableStateOf(TextFieldValue(oldPid)) }
    val isPidInvalidState = remember { mutableStateOf(false) }
    val loginErrorBlockState = remember { mutableStateOf(domainState.loginStateErrorBlock) }
    val isShowErrorToastState = remember { mutableStateOf(false) }
    // This state is written by isValidProviderId (the invalid-ID text or null) and read by the
    // input as its error text. It starts from the domain error block's message.
    val errorMessage = remember { mutableStateOf(domainState.loginStateErrorBlock?.errorMessage) }
    val invalidProvidedPidMessage = LocalAppLocalizator.current.translateStringRes(R.string.invalid_pid_entered)
    // True while the domain error block carries a spamBlockTime. The toast's second callback also
    // sets it, and hideErrorToastLambda clears it.
    val isErrorState = remember { mutableStateOf(domainState.loginStateErrorBlock?.spamBlockTime != null) }
    // Example: oldPid "4821" with no spam block gives true, while an empty oldPid or any
    // spamBlockTime gives false. The regex is not applied to oldPid here.
    val enableSubmitButton = remember { mutableStateOf(oldPid.isNotEmpty() && loginErrorBlockState.value?.spamBlockTime == null && !isErrorState.value) }
    val itemFocusRequester = remember { FocusRequester() }
    val topMargin = remember { mutableStateOf(0.dp) }

    // Because the lambda is remembered, the same instance is passed on every recomposition.
    // Clearing isErrorState here is what lets the enable computation that follows a keystroke see
    // false.
    val hideErrorToastLambda: () -> Unit = remember {
        {
            isShowErrorToastState.value = false
            isErrorState.value = false
        }
    }

    BackHandler {
        if (domainState.isBackAvailable) {
            action(LoginAction.OnBackAction)
        } else {
            exitDialog()
        }
    }

    // providerClick is reached only for an ID that passes isValidProviderId. A failing ID leaves
    // the error message and flag states set instead, and the input shows that message.
    val onSubmit: (String) -> Unit = { pid ->
        if (isValidProviderId(
                errorMessage = errorMessage,
                isError = isPidInvalidState,
                providerId = pid,
                validationErrorMessage = invalidProvidedPidMessage
            )
        ) {
            providerClick(pid, context)
        }
    }

    // Syncs the local error and submit states with the error block of the incoming domain state
    LaunchedEffect(key1 = Unit) {
        // With key Unit this body runs once when the screen enters composition, so it reads the
        // domainState passed at that moment.
        val errorBlock = domainState.loginStateErrorBlock
        loginErrorBlockState.value = errorBlock
        isShowErrorToastState.value = errorBlock != null
        isErrorState.value = errorBlock?.spamBlockTime != null
        // This is the same rule as the initial value of enableSubmitButton, reapplied to the error
        // block read just above.
        enableSubmitButton.value = oldPid.isNotEmpty() && errorBlock?.spamBlockTime == null && !isErrorState.value
    }

    // The deny-list result is kept apart from regex validity so the input can show an error for
    // either cause. A valid but denied ID leaves errorMessage null, so the input falls back to the
    // deny-list text.
    val pidInDenyListState = remember { mutableStateOf(false) }
    val checkPidBlackList: (String) -> Unit = remember {
        { pid ->
            pidInDenyListState.value = pidInDeniedList(pid)
        }
    }

    // The returned value is read through .value and keys the tablet margin effect, so rotating the
    // device recomputes topMargin.
    val portrait = isPortrait()

    Box(Modifier.fillMaxSize()) {
        if (isTablet) {
            val value56dp = getAppDimens().value56dp
            val value310dp = getAppDimens().value310dp
            // When portrait is true, value310dp is used as the top margin, otherwise
            // value56dp. The effect reruns whenever that value flips.
            LaunchedEffect(key1 = portrait.value) {
                topMargin.value = if (portrait.value) value310dp else value56dp
            }
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // topMargin starts at 0.dp, so the first frame is drawn without the margin until
                // the effect below has run.
                Spacer(
                    Modifier.size(topMargin.value)
                )
                // One width modifier is shared by the input and the button, so both line up with
                // the 364dp header column.
                val inputWidthModifier = Modifier.width(getAppDimens().value364dp)
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(getAppDimens().value364dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextTitle1B32Bold(text = LocalAppLocalizator.current.welcomeText, color = getAppColors().textAndIcons.primary)
                    Spacer(
                        Modifier.size(getAppDimens().value14dp)
                    )
                    val configName = AppConfigProvider.config.appName
                    TextBodyB1Size16(
                        text = LocalAppLocalizator.current.translateStringRes(R.string.welcome_to_app_message, configName),
                        color = getAppColors().textAndIcons.secondary,
                        maxLines = 3,
                        fontWeight = FontWeight.Normal
                    )
                }
                Spacer(
                    Modifier.size(getAppDimens().value24dp)
                )
                // Order matters in this handler. Hiding the toast clears isErrorState before the
                // enable check, and checkPidBlackList updates pidInDenyListState before it is
                // read. Example: "12" fails the regex, sets the invalid message and disables
                // submit, while "123" that is not denied enables it.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Decimal,
                    pidText = pidTextState.value,
                    onValueChange = {
                        hideErrorToastLambda()
                        pidTextState.value = it
                        checkPidBlackList(it.text)
                        enableSubmitButton.value = isValidProviderId(
                            errorMessage = errorMessage,
                            isError = isPidInvalidState,
                            providerId = it.text,
                            validationErrorMessage = invalidProvidedPidMessage
                        ) && !pidInDenyListState.value && !isErrorState.value
                    },
                    hintText = R.string.provider_id,
                    onNext = {
                        enableSubmitButton.value = pidTextState.value.text.isNotEmpty() && !isErrorState.value
                    },
                    isErrorState = pidInDenyListState.value || isPidInvalidState.value,
                    errorMessage = errorMessage.value ?: LocalAppLocalizator.current.translateStringRes(R.string.pid_in_black_list_error),
                    text = pidTextState.value.text,
                    enableSubmitButton = !isErrorState.value,
                    keyboardActions = KeyboardActions(onDone = { onSubmit(pidTextState.value.text) }),
                    imeAction = ImeAction.Done,
                    focusRequester = itemFocusRequester,
                    modifier = inputWidthModifier
                )

                Spacer(
                    Modifier.size(getAppDimens().value40dp)
                )
                val labelText = LocalAppLocalizator.current.translateStringRes(R.string.submit)
                // enabled receives the MutableState itself rather than its value, so every writer
                // of enableSubmitButton above drives this button.
                BaseMobileButton(
                    modifier = Modifier
                        .height(getAppDimens().value48dp)
                        .then(inputWidthModifier),
                    text = labelText,
                    onClick = { onSubmit(pidTextState.value.text) },
                    enabled = enableSubmitButton,
                )
            }
        } else {
            // The phone branch repeats the tablet input handlers with full-width sizing and a
            // larger gap before the button. Any change to the handlers must be made in both
            // branches.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val configName = AppConfigProvider.config.appName
                TextTitle1B28Bold(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.welcome_to_app_title, configName), color = getAppColors().textAndIcons.primary
                )
                Spacer(
                    Modifier.size(getAppDimens().value14dp)
                )
                TextLabel1S14(
                    text = LocalAppLocalizator.current.translateStringRes(R.string.welcome_to_app_message, AppConfigProvider.config.appName),
                    color = getAppColors().textAndIcons.secondary,
                    fontWeight = FontWeight.Normal
                )
                Spacer(
                    Modifier.size(getAppDimens().value24dp)
                )
                // The handlers here match the tablet input: toast hide, text update, deny-list
                // check, then the enable computation in that order.
                MobileLoginTextInputComponent(
                    keyboardType = KeyboardType.Decimal,
                    pidText = pidTextState.value,
                    onValueChange = {
                        hideErrorToastLambda()
                        pidTextState.value = it
                        checkPidBlackList(it.text)
                        enableSubmitButton.value = isValidProviderId(
                            errorMessage = errorMessage,
                            isError = isPidInvalidState,
                            providerId = it.text,
                            validationErrorMessage = invalidProvidedPidMessage
                        ) && !pidInDenyListState.value && !isErrorState.value
                    },
                    hintText = R.string.provider_id,
                    onNext = {
                        enableSubmitButton.value = pidTextState.value.text.isNotEmpty() && !isErrorState.value
                    },
                    isErrorState = pidInDenyListState.value || isPidInvalidState.value,
                    errorMessage = errorMessage.value ?: LocalAppLocalizator.current.translateStringRes(R.string.pid_in_black_list_error),
                    text = pidTextState.value.text,
                    enableSubmitButton = !isErrorState.value,
                    keyboardActions = KeyboardActions(onDone = { onSubmit(pidTextState.value.text) }),
                    imeAction = ImeAction.Done,
                    focusRequester = itemFocusRequester,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(
                    Modifier.size(getAppDimens().value123dp)
                )
                val labelText = LocalAppLocalizator.current.translateStringRes(R.string.submit)
                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getAppDimens().value48dp),
                    text = labelText,
                    onClick = { onSubmit(pidTextState.value.text) },
                    enabled = enableSubmitButton,
                )
            }
        }

        // The toast gets the visibility flag and the error block. The first callback hides the
        // toast, reports spamTimeFinishedEvent and re-enables submit. The second marks the error
        // state, and the third only hides.
        MobileErrorToast(
            isShowErrorToastState.value,
            loginErrorBlockState.value,
            {
                hideErrorToastLambda()
                spamTimeFinishedEvent()
                // This evaluates to true, because hideErrorToastLambda has just cleared
                // isErrorState. The current text is not revalidated here.
                enableSubmitButton.value = !isErrorState.value
            },
            {
                isErrorState.value = true
            },
            hideErrorToastLambda
        )
    }
}

/**
 * Validation and error-state updates happen together: both MutableStates are always written,
 * whether the ID passes or fails. Callers rely on this, because the input reads errorMessage and
 * isPidInvalidState directly.
 */
fun isValidProviderId(errorMessage: MutableState<String?>, isError: MutableState<Boolean>, providerId: String, validationErrorMessage: String): Boolean {
    // The pattern accepts 3 to 60 ASCII digits and nothing else. For example, "123" passes, while
    // "12", "12a4" and a 61-digit string fail.
    val validationPattern: Pattern = Pattern.compile("^[0-9]{3,60}$")
    // The isNotEmpty check is redundant with the {3,} bound, but an empty ID fails either way.
    val isValidProviderId: Boolean =
            providerId.isNotEmpty() && validationPattern.matcher(providerId).matches()
    // On failure the given message and the error flag are published before returning false, which
    // is what shows the message under the input.
    if (!isValidProviderId) {
        errorMessage.value = validationErrorMessage
        isError.value = true
        return false
    }
    // On success both states are cleared, so an earlier invalid-ID message disappears as soon as
    // the text becomes valid.
    errorMessage.value = null
    isError.value = false
    return true
}
