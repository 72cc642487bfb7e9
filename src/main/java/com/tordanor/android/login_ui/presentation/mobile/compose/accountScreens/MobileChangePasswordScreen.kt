/*
 * Renders the change-password form, which has a new-password field, a confirm field and a submit
 * button. When DeviceProperties says the device is not a phone, the form is a centered fixed-width
 * column; otherwise it is a full-width column aligned to the top. Both layouts read and write the
 * same remembered state. Each edit hides the error toast, checks the new password against
 * getPassMatcher and a six-character minimum, and recomputes whether submit is allowed. The caller
 * drives the rest: clickAction receives the password or null, result can lock the form, and each
 * forgotPasswordState error block appears in MobileErrorToast, whose timer callbacks unlock the
 * form.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import com.google.android.gms.common.util.DeviceProperties
import com.playgo.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.getPassMatcher
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileErrorToast
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginTextInputComponent
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/**
 * forgotPasswordState feeds the error toast, result decides whether the form is locked, and
 * spamTimeFinishedEvent is forwarded when the toast reports that its spam timer has finished.
 */
@Composable
fun ChangePasswordScreen(
    clickAction: (String?) -> Unit,
    forgotPasswordState: LoginDomainState.ForgotPassword? = null,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    errorText: String?,
    result: InternalErrorResult?
) {

    // Back is reported as clickAction(null). Submit uses the same callback with the typed
    // password, so the caller tells the two apart by null.
    BackHandler {
        clickAction.invoke(null)
    }

    val context = LocalContext.current
    // Any device that DeviceProperties does not count as a phone gets the centered tablet layout
    // below.
    val isTablet = !DeviceProperties.isPhone(context)

    // Held as a TextFieldValue inside remember, so the text, cursor and selection survive
    // recomposition.
    var newPassValue by remember { mutableStateOf(TextFieldValue("")) }
    // Set by the new-password onValueChange. It is true when the text fails the pattern or has
    // five characters or fewer.
    var newPassErrorState by remember { mutableStateOf(false) }
    var confirmPassValue by remember { mutableStateOf(TextFieldValue("")) }

    val passMatcher: Pattern = getPassMatcher()
    // Becomes true only when result is the no-more-confirmation-attempts value. While it is true,
    // the submit gate is false and both fields are disabled.
    var isAlwaysDisableSubmit by remember { mutableStateOf(false) }
    val composableScope = rememberCoroutineScope()

    val passwordFocusRequester = FocusRequester()
    val confirmFocusRequester = FocusRequester()
    val focusManager = LocalFocusManager.current

    // Handed to the buttons as the state holder itself rather than a plain Boolean, so they get
    // whatever the latest assignment stored.
    val isSubmitEnable = remember { mutableStateOf(false) }
    // Error block shown by MobileErrorToast. Only the LaunchedEffect below sets it, from
    // forgotPasswordState.
    var errorState by remember { mutableStateOf<LoginStateErrorBlock?>(null) }
    // True while both fields are disabled.
    val textFieldsDisabledState = remember { mutableStateOf(isAlwaysDisableSubmit) }
    // Decides whether the toast is visible. It turns on when a non-null error block arrives and
    // turns off whenever the user edits either field.
    var spamErrorState by remember { mutableStateOf(false) }

    // Remembered once, so the toast and every onValueChange share one lambda instance. It
    // re-enables the fields and hides the toast.
    val hideErrorToastLambda: () -> Unit = remember {
        {
            textFieldsDisabledState.value = false
            spamErrorState = false
        }
    }

    // Runs on every composition, so the disabled flag is derived again from isAlwaysDisableSubmit
    // even after a callback cleared it.
    textFieldsDisabledState.value = isAlwaysDisableSubmit

    // Reads isAlwaysDisableSubmit as it stood before the when below updates it. If the when
    // changes that state, Compose composes again and this line sees the new value. Example: with
    // newPassErrorState false, "abc123" in both fields and no lock, this gives true; a confirm of
    // "abc12" gives false.
    isSubmitEnable.value = !newPassErrorState
            && (newPassValue.text.isNotEmpty())
            && (newPassValue.text == confirmPassValue.text)
            && !isAlwaysDisableSubmit

    // Runs on every composition, so the lock follows result. The no-more-attempts value locks the
    // form, and any other value, null included, unlocks it. The lock holds as long as the caller
    // keeps passing that value.
    when (result) {
        InternalErrorResult.PASSWORD_RESET_NO_MORE_CONFIRMATION_ATTEMPTS_ARE_ALLOWED -> {
            isAlwaysDisableSubmit = true
            textFieldsDisabledState.value = true
        }
        else -> {
            isAlwaysDisableSubmit = false
            textFieldsDisabledState.value = false
        }
    }

    // Keyed on forgotPasswordState, so each new ForgotPassword state shows its error block in the
    // toast, or clears it. A state equal to the previous one does not restart the effect.
    LaunchedEffect(key1 = forgotPasswordState, block = {
        errorState = forgotPasswordState?.loginStateErrorBlock
        spamErrorState = errorState != null
    })

    // One fixed width is shared by the title, both fields and the button, so they line up inside
    // the centered column.
    val tabletWidthModifier = Modifier.width(getAppDimens().value364dp)
    Box(modifier = Modifier.fillMaxSize()) {
        if (isTablet) {
            // Tablet layout: the content is centered on both axes at the fixed width.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                TextTitle1B28Bold(
                    textAlign = TextAlign.Start,
                    text = LocalAppLocalizator.current.translateStringRes(stringResId = R.string.change_password),
                    color = getAppColors().textAndIcons.primary,
                    modifier = tabletWidthModifier
                )

                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                MobileLoginTextInputComponent(
                    modifier = tabletWidthModifier,
                    value = newPassValue,
                    onValueChange = { newValue ->
                        hideErrorToastLambda()

                        if (newValue.text.length <= 64) {
                            // Only reached when the new text has at most 64 characters. Longer
                            // input, such as an oversized paste, is dropped whole and the field
                            // keeps its previous text; the toast is still hidden.
                            newPassValue = newValue

                            // The launched block is dispatched rather than run in place, so the
                            // isSubmitEnable assignment just below still sees the previous error
                            // flag. The top-level computation catches up on the next composition.
                            // Example: "abc" fails on length, since 3 <= 5, whatever the pattern
                            // says.
                            composableScope.launch {
                                newPassErrorState = !passMatcher.matcher(newValue.text).matches()
                                        || newValue.text.length <= 5
                            }
                        }

                        isSubmitEnable.value = !newPassErrorState
                                && newPassValue.text.isNotEmpty()
                                && newPassValue.text == confirmPassValue.text
                                && !isAlwaysDisableSubmit
                    },
                    label = R.string.password,
                    keyboardActions = KeyboardActions(onNext = {
                        confirmFocusRequester.requestFocus()
                    }),
                    isError = newPassErrorState,
                    errorText =
                    if (!passMatcher.matcher(newPassValue.text).matches() && newPassValue.text.length <= 5) {
                        // Chosen when the text fails the pattern and also has five characters or
                        // fewer. In that case the pattern message wins over the length message.
                        LocalAppLocalizator.current.translateStringRes(
                            stringResId = R.string.symbols_error,
                        )
                    } else if (passMatcher.matcher(newPassValue.text).matches() && newPassValue.text.length <= 5) {
                        // The pattern passes but the text has five characters or fewer, for
                        // example a matching four-character entry. The length message is shown
                        // with the minimum 6 filled in.
                        LocalAppLocalizator.current.translateStringRes(R.string.password_min_length_error, "6")
                    } else {
                        // Remaining case: the text has more than five characters. Here
                        // newPassErrorState is true only when the pattern failed, so this is the
                        // pattern message again.
                        LocalAppLocalizator.current.translateStringRes(
                            stringResId = R.string.symbols_error,
                        )
                    },
                    requester = passwordFocusRequester,
                    enabled = !textFieldsDisabledState.value,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                    onClearClick = { newPassValue = TextFieldValue("") },
                    leadingIcon = {},
                    isPassword = true
                )

                Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                // Confirm field: an edit only stores the text and recomputes the submit gate. The
                // field is flagged as an error once it is non-empty and differs from the new
                // password, and its Next action clears focus instead of moving on.
                MobileLoginTextInputComponent(
                    modifier = tabletWidthModifier,
                    value = confirmPassValue,
                    onValueChange = { newValue ->
                        hideErrorToastLambda()

                        confirmPassValue = newValue
                        isSubmitEnable.value = !newPassErrorState
                                && newPassValue.text.isNotEmpty()
                                && newPassValue.text == confirmPassValue.text
                                && !isAlwaysDisableSubmit
                    },
                    label = R.string.confirm_password,
                    keyboardActions = KeyboardActions(onNext = {
                        focusManager.clearFocus()
                    }),
                    isError = newPassValue.text != confirmPassValue.text
                            && confirmPassValue.text.isNotEmpty(),
                    errorText =
                    LocalAppLocalizator.current.translateStringRes(
                        stringResId = R.string.confirm_password_match_error,
                    ),
                    requester = confirmFocusRequester,
                    enabled = !textFieldsDisabledState.value,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                    onClearClick = { confirmPassValue = TextFieldValue("") },
                    leadingIcon = {},
                    isPassword = true
                )

                Spacer(modifier = Modifier.size(getAppDimens().value40dp))

                // Submit sends the new-password text, not the confirm text; the two are equal
                // whenever isSubmitEnable is true.
                BaseMobileButton(
                    modifier = tabletWidthModifier,
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = { clickAction.invoke(newPassValue.text) },
                    enabled = isSubmitEnable,
                )
            }
        } else {
            // Phone layout: a full-width column aligned to the top, with the same fields and
            // validation as the tablet branch.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                TextTitle1B28Bold(
                    text = LocalAppLocalizator.current.translateStringRes(stringResId = R.string.change_password),
                    color = getAppColors().textAndIcons.primary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = getAppDimens().value8dp)
                )

                Spacer(modifier = Modifier.size(getAppDimens().value24dp))

                MobileLoginTextInputComponent(
                    modifier = Modifier.fillMaxWidth(),
                    value = newPassValue,
                    onValueChange = { newValue ->
                        hideErrorToastLambda()

                        if (newValue.text.length <= 64) {
                            newPassValue = newValue

                            // Dispatched as in the tablet branch, so the submit gate computed
                            // right after this uses the previous error flag.
                            composableScope.launch {
                                newPassErrorState = !passMatcher.matcher(newValue.text).matches()
                                        || newValue.text.length <= 5
                            }
                        }

                        isSubmitEnable.value = !newPassErrorState
                                && newPassValue.text.isNotEmpty()
                                && newPassValue.text == confirmPassValue.text
                                && !isAlwaysDisableSubmit
                    },
                    label = R.string.password,
                    keyboardActions = KeyboardActions(onNext = {
                        confirmFocusRequester.requestFocus()
                    }),
                    isError = newPassErrorState,
                    errorText =
                    if (!passMatcher.matcher(newPassValue.text).matches() && newPassValue.text.length <= 5) {
                        // Same three-way message choice as the tablet field: a pattern failure
                        // under six characters, then short but matching, otherwise the pattern
                        // message.
                        LocalAppLocalizator.current.translateStringRes(
                            stringResId = R.string.symbols_error,
                        )
                    } else if (passMatcher.matcher(newPassValue.text).matches() && newPassValue.text.length <= 5) {
                        LocalAppLocalizator.current.translateStringRes(R.string.password_min_length_error, "6")
                    } else {
                        LocalAppLocalizator.current.translateStringRes(
                            stringResId = R.string.symbols_error,
                        )
                    },
                    requester = passwordFocusRequester,
                    enabled = !textFieldsDisabledState.value,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                    onClearClick = { newPassValue = TextFieldValue("") },
                    leadingIcon = {},
                    isPassword = true
                )

                Spacer(modifier = Modifier.size(getAppDimens().value16dp))

                // Confirm field for phones, following the same rules as the tablet one: an error
                // when non-empty and different, and focus cleared on Next.
                MobileLoginTextInputComponent(
                    modifier = Modifier.fillMaxWidth(),
                    value = confirmPassValue,
                    onValueChange = { newValue ->
                        hideErrorToastLambda()

                        confirmPassValue = newValue
                        isSubmitEnable.value = !newPassErrorState
                                && newPassValue.text.isNotEmpty()
                                && newPassValue.text == confirmPassValue.text
                                && !isAlwaysDisableSubmit
                    },
                    label = R.string.confirm_password,
                    keyboardActions = KeyboardActions(onNext = {
                        focusManager.clearFocus()
                    }),
                    isError = newPassValue.text != confirmPassValue.text
                            && confirmPassValue.text.isNotEmpty(),
                    errorText =
                    LocalAppLocalizator.current.translateStringRes(
                        stringResId = R.string.confirm_password_match_error,
                    ),
                    requester = confirmFocusRequester,
                    enabled = !textFieldsDisabledState.value,
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next,
                    onClearClick = { confirmPassValue = TextFieldValue("") },
                    leadingIcon = {},
                    isPassword = true
                )

                // On phones a larger gap separates the fields from the button, which also gets a
                // fixed height of value48dp below.
                Spacer(modifier = Modifier.size(getAppDimens().value100dp))

                BaseMobileButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(getAppDimens().value48dp),
                    text = LocalAppLocalizator.current.translateStringRes(R.string.submit),
                    onClick = { clickAction.invoke(newPassValue.text) },
                    enabled = isSubmitEnable,
                )
            }
        }

        // Placed after the column inside the Box, so it is drawn on top of the form. Both timer
        // callbacks re-enable the fields and clear the lock; only the spam timer also notifies the
        // caller through spamTimeFinishedEvent. Field edits and the toast share the same hide
        // lambda.
        MobileErrorToast(
            isShowToastState = spamErrorState,
            errorState = errorState,
            onSpamTimerFinishedEvent = {
                spamTimeFinishedEvent.invoke()
                textFieldsDisabledState.value = false
                isAlwaysDisableSubmit = false
            },
            onTimerFinishedEvent = {
                textFieldsDisabledState.value = false
                isAlwaysDisableSubmit = false
            },
            hideErrorTextAction = hideErrorToastLambda,
        )
    }
}
