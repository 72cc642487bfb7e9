/*
 * Provides the pieces the mobile login screens build on: a text field that accepts each screen's
 * parameter names, an error toast driven by one coroutine per error block, and a per-block wrapper
 * that owns the toast's visibility. It also holds the logo, a browser link for account creation,
 * and a provider-id deny check. The toast's visibility comes from its caller, and its timers only
 * report through callbacks, so the caller decides what hiding, locking and unlocking mean.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import kotlinx.coroutines.delay

/** The red of error lines and of the error toast. */
internal val loginErrorColor = Color(0xFFE5484D)

/** How long an error toast shows before it hides itself. */
private const val TOAST_TIME_MS = 4000L

/**
 * The login screens' text field: a Material text field showing its value (masked for a password)
 * under its hint, a clear icon while it holds text, and the error line while it is in error. The
 * screens name the same parts differently (value, textValue or pidText; label, hint or hintText;
 * ...), so each part answers to every name a screen gives it. The keyboard's Done runs only while
 * enableSubmitButton allows a submit; its Next also tells onNext.
 */
@Composable
fun MobileLoginTextInputComponent(
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    value: TextFieldValue = TextFieldValue(""),
    textValue: TextFieldValue = value,
    pidText: TextFieldValue = textValue,
    onValueChange: (TextFieldValue) -> Unit = {},
    onTextChange: (TextFieldValue) -> Unit = onValueChange,
    label: Int? = null,
    hint: Int? = label,
    hintText: Int? = hint,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onDoneActionClick: KeyboardActions = keyboardActions,
    imeAction: ImeAction = ImeAction.Done,
    imeActionName: ImeAction = imeAction,
    requester: FocusRequester? = null,
    focusItem: FocusRequester? = requester,
    focusRequester: FocusRequester? = focusItem,
    isError: Boolean = false,
    showError: Boolean = isError,
    isErrorState: Boolean = showError,
    errorText: String? = null,
    errorMessage: String? = errorText,
    enabled: Boolean = true,
    enableSubmitButton: Boolean = true,
    onClearClick: () -> Unit = { onTextChange(TextFieldValue("")) },
    onCloseClick: () -> Unit = onClearClick,
    leadingIcon: @Composable () -> Unit = {},
    trailingIcon: @Composable () -> Unit = {},
    isPassword: Boolean = false,
    onNext: () -> Unit = {},
    text: String = pidText.text,
) {
    val localizator = LocalAppLocalizator.current
    Column(modifier) {
        // The String form of TextField shows pidText.text, the last name in the value chain, and
        // each edit comes back as a fresh TextFieldValue through onTextChange, so callers passing
        // only value or onValueChange still work through the defaults. With enableSubmitButton
        // false, onDone is null and Done falls back to the keyboard's default behaviour. Next
        // always runs the caller's onNext action before the onNext parameter.
        TextField(
            value = pidText.text,
            onValueChange = { onTextChange(TextFieldValue(it)) },
            modifier = focusRequester?.let { Modifier.fillMaxWidth().focusRequester(it) } ?: Modifier.fillMaxWidth(),
            enabled = enabled,
            label = hintText?.let { { Text(localizator.translateStringRes(it)) } },
            leadingIcon = leadingIcon,
            trailingIcon = {
                trailingIcon()
                if (text.isNotEmpty()) {
                    // The clear icon follows `text`, which defaults to the shown text.
                    // onCloseClick falls back to onClearClick, which sends an empty value through
                    // onTextChange.
                    IconButton(onClick = onCloseClick, enabled = enabled) {
                        Icon(painterResource(R.drawable.ic_redesign_close), localizator.translateStringRes(R.string.clear))
                    }
                }
            },
            isError = isErrorState,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeActionName),
            keyboardActions = KeyboardActions(
                onDone = onDoneActionClick.onDone?.takeIf { enableSubmitButton },
                onNext = {
                    onDoneActionClick.onNext?.invoke(this)
                    onNext()
                },
            ),
            singleLine = true,
        )
        // A field in error with a null message, as the password field passes, gets only the
        // field's error styling and no text line.
        if (isErrorState && errorMessage != null) {
            TextLabel1S14(text = errorMessage, color = loginErrorColor, modifier = Modifier.padding(top = appDimens.value4dp))
        }
    }
}

/**
 * The error of a login request, over the screen: the server's message (or its error's name) with a
 * close icon. Closed, or when its time is over, it calls hideErrorTextAction. A spam block keeps
 * the screen locked: when the toast's time is over onTimerFinishedEvent tells the screen to stay
 * locked, and when the block's time is over onSpamTimerFinishedEvent tells it the wait has ended.
 */
@Composable
fun MobileErrorToast(
    isShowToastState: Boolean,
    errorState: LoginStateErrorBlock?,
    onSpamTimerFinishedEvent: () -> Unit,
    onTimerFinishedEvent: () -> Unit,
    hideErrorTextAction: () -> Unit,
) {
    // Returning before LaunchedEffect takes the effect out of composition and cancels its
    // coroutine, so hiding the toast or clearing errorState stops both timers. If the toast is
    // hidden partway through a block, the spam callback is never made.
    if (!isShowToastState || errorState == null) return
    // Keyed by errorState, so a new block restarts the timers, while recompositions with the same
    // block leave them running.
    LaunchedEffect(errorState) {
        delay(TOAST_TIME_MS)
        // spamBlockTime is used as milliseconds. Without it the toast hides itself after 4000 ms
        // and nothing else runs.
        val blockTime = errorState.spamBlockTime ?: return@LaunchedEffect hideErrorTextAction()
        onTimerFinishedEvent()
        // This is the block's time left after the toast's 4000 ms. A spamBlockTime of 10000 waits
        // 6000 more, so onSpamTimerFinishedEvent fires 10000 ms after the block arrived; 3000 is
        // coerced to 0 and fires right after onTimerFinishedEvent. On this path the timer never
        // calls hideErrorTextAction.
        delay((blockTime - TOAST_TIME_MS).coerceAtLeast(0))
        onSpamTimerFinishedEvent()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(loginErrorColor, RoundedCornerShape(appDimens.value8dp))
            .padding(appDimens.value12dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Message first, then the internal error's name, then an empty string, so a block with
        // neither shows an empty toast.
        TextLabel1S14(
            text = errorState.errorMessage ?: errorState.internalError?.name ?: "",
            color = appColors.textAndIcons.primary,
            modifier = Modifier.weight(1f)
        )
        // Closing uses the same callback as the timeout of a block without spamBlockTime, so the
        // caller cannot tell the two apart.
        IconButton(onClick = hideErrorTextAction) {
            Icon(
                painterResource(R.drawable.ic_redesign_close),
                LocalAppLocalizator.current.translateStringRes(R.string.close),
                modifier = Modifier.size(appDimens.value20dp)
            )
        }
    }
}

/** The toast of a sub-screen's error block: shown until closed or over, and again for a new block. */
@Composable
internal fun LoginStateErrorToast(errorBlock: LoginStateErrorBlock?, spamTimeFinishedEvent: () -> Unit = {}) {
    // A fresh flag, set to true, for every errorBlock that differs by equals from the last one.
    // The same block keeps its flag, so a closed toast stays closed.
    val shown = remember(errorBlock) { mutableStateOf(true) }
    // The toast-time callback does nothing, so a spam block's toast stays up until the block ends
    // or is closed. Only the spam end reaches spamTimeFinishedEvent.
    MobileErrorToast(shown.value, errorBlock, { shown.value = false; spamTimeFinishedEvent() }, {}, { shown.value = false })
}

/** The app's logo, at the start of the login's top bar. */
@Composable
fun LogoImage(modifier: Modifier) {
    // contentDescription is the configured app name, so accessibility services read that for the
    // logo.
    Image(painterResource(R.drawable.logo), contentDescription = AppConfigProvider.config.appName, modifier = modifier)
}

/** Opens the instance's page where a new account is made, in the browser. */
fun openCreateAccountLink(context: Context) {
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. The URL is
    // read from the config on each call.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfigProvider.config.createAccountUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The provider ids this build refuses; it names none. */
private val deniedProviderIds = emptySet<String>()

/**
 * Exact, case-sensitive membership in deniedProviderIds. With that set empty it returns false for
 * every pid, including an empty one.
 */
fun pidInDeniedList(pid: String): Boolean = pid in deniedProviderIds
