/*
 * Holds the username/password screen's own state: the two inputs, a lock flag, a toast flag and a
 * copy of the latest errorBlock. Each new domainState copies its errorBlock, and when one is
 * present it shows the toast and locks the inputs; typing clears both flags. The toast's callbacks
 * drive the lock: for a spam block it locks again after the toast's time, and when the block ends
 * it unlocks and reports through spamTimeFinishedEvent. Submit's enabled state is recomputed on
 * every recomposition from the text, the lock and the stored block, and it gates both the button
 * and the Done key.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B32Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import kotlin.reflect.KFunction1

/**
 * Username/password sign-in screen. It lays out the same fields and actions in two ways: a
 * centred, fixed-width column, or a full-width, start-aligned column. The back key, "forgot
 * password" and in-app sign-up all call the same `action` callback.
 */
@Composable
fun MobileLoginCredentialUSPSW(
    domainState: LoginDomainState.CredentialUsPsw,
    spamTimeFinishedEvent: () -> Unit,
    signUpWithRedirectLink: () -> Unit,
    submitClick: (login: String, password: String, context: Context) -> Unit,
    action: KFunction1<LoginAction, Unit>
) {
    // System back goes through the same callback as "forgot password".
    BackHandler { action(LoginAction.OnBackAction) }

    // The same context decides the layout and is handed to submitClick.
    val currentContext = LocalContext.current
    // The centred layout is used when DeviceProperties.isPhone reports false for this context.
    val isTablet = !DeviceProperties.isPhone(currentContext)

    // Not keyed, so typed text survives new domainState values; only typing and the clear icons
    // change it.
    val inputLogin = remember { mutableStateOf(TextFieldValue("")) }
    val inputPassword = remember { mutableStateOf(TextFieldValue("")) }

    // Locks both inputs through `enabled`, and a disabled field takes no typing. While locked, the
    // flag clears only through hideErrorToastLambda (the toast closing or timing out without a
    // spam block), a spam block's end, or a domainState with no errorBlock.
    val serverAuthError = remember { mutableStateOf(false) }
    // Shows MobileErrorToast; by itself it locks nothing.
    val showErrorToast = remember { mutableStateOf(false) }

    // Remembered once so every field callback and the toast share one instance. It only resets the
    // two flags. inAppStateError is kept, so a spam block still holds submit off.
    val hideErrorToastLambda: () -> Unit = remember {{
        // Clearing this re-enables both inputs as well as hiding the toast.
        serverAuthError.value = false
        showErrorToast.value = false
    }}

    val inAppStateError = remember { mutableStateOf<LoginStateErrorBlock?>(null) }

    // Passed to BaseMobileButton as the state object itself, not its value.
    val isSubmitButtonEnable = remember { mutableStateOf(false) }
    val inputPasswordErrorVisible = remember { mutableStateOf(false) }
    // Both flags start true because the fields start empty, so the login field shows errorHint
    // beneath it from the first frame.
    val inputLoginErrorVisible = remember { mutableStateOf(false) }


    // Recomputed on every recomposition from the current text and error state. For example, login
    // "a" with password "" gives a password error, and submit stays disabled. The isNotEmpty terms
    // repeat the two error flags, so either set alone decides the result.
    inputPasswordErrorVisible.value = inputPassword.value.text.isEmpty()
    inputLoginErrorVisible.value = inputLogin.value.text.isEmpty()
    // Submit also stays off while the stored errorBlock carries a spamBlockTime, even after the
    // toast flags are cleared. That field is only replaced when a new domainState arrives.
    isSubmitButtonEnable.value = !inputPasswordErrorVisible.value
            && !inputLoginErrorVisible.value
            && inputLogin.value.text.isNotEmpty()
            && inputPassword.value.text.isNotEmpty()
            && inAppStateError.value?.spamBlockTime == null
            && !serverAuthError.value


    // Requested by the login field's Next key to move focus to the password.
    val passwordFocus = remember { FocusRequester() }
    val loginFocus = remember { FocusRequester() }

    // Evaluated once when this composable enters composition. Later domainState updates do not
    // change whether the sign-up row is shown.
    val hasSignUpLink = remember { !AppConfigProvider.config.isForceHideSignUp && (domainState.isInAppEnable || domainState.isSignUpButtonEnable) }
    // Runs again for each new domainState. A non-null errorBlock both shows the toast and locks
    // the two inputs, because `enabled = !serverAuthError`. A null errorBlock clears both flags.
    LaunchedEffect(key1 = domainState) {
        // Runs after the frame in which the new domainState is composed, so that frame still uses
        // the previous flags.
        inAppStateError.value = domainState.errorBlock
        showErrorToast.value = inAppStateError.value != null
        // The lock and the toast always start together here, and the toast's callbacks can
        // separate them later.
        serverAuthError.value = inAppStateError.value != null
    }

    // Starts at 0dp, so the first frame has no top gap. The effect below fills it in after
    // composition.
    val topPadding = remember { mutableStateOf(0.dp) }
    // Dimensions are read on each recomposition; the centred layout's effect picks between the
    // first two.
    val portraitPaddingTop = MaterialTheme.getAppDimens().value172dp
    val landscapePaddingTop = MaterialTheme.getAppDimens().value30dp
    val mobileButtonWidth = MaterialTheme.getAppDimens().value364dp
    // A state object, and the centred layout's effect is keyed by its value.
    val portrait = isPortrait()

    val fillMaxSize = Modifier.fillMaxSize()

    // All four strings are translated on each recomposition through the current localizator.
    val signInTitle = LocalAppLocalizator.current.translateStringRes(R.string.sign_in)
    // Given only to the login field. The password field passes a null message, so it shows no
    // line.
    val errorHint = LocalAppLocalizator.current.translateStringRes(R.string.symbols_error)
    val passwordForgotBtnText = LocalAppLocalizator.current.translateStringRes(R.string.forgot_password)
    val signInButtonText = LocalAppLocalizator.current.translateStringRes(R.string.submit)

    // The toast is the Box's last child, so it is drawn over whichever column is shown.
    Box(modifier = fillMaxSize) {
        // Both branches share all the state above; they differ only in width, alignment, title
        // size and top gap.
        if (isTablet) {
            // the top offset depends on the screen orientation
            LaunchedEffect(portrait.value) {
                // Re-runs whenever the orientation flips: value172dp in portrait, value30dp in
                // landscape.
                topPadding.value = if (portrait.value) portraitPaddingTop else landscapePaddingTop
            }
            Column(fillMaxSize,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(Modifier.size(topPadding.value))

                // Given the fields' fixed width, so the title's text starts at the same x as the
                // fields below it.
                TextTitle1B32Bold(color = MaterialTheme.getAppColors().textAndIcons.primary,
                    modifier = Modifier
                        .width(mobileButtonWidth)
                        .padding(top = MaterialTheme.getAppDimens().value8dp, bottom = MaterialTheme.getAppDimens().value8dp),
                    textValue = signInTitle)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value24dp))

                // Typing stores the text and clears both error flags. The clear icon only empties
                // the text, so a toast stays up after clearing. For example, typing "a" ends the
                // login error flag but leaves submit off until the password has text.
                MobileLoginTextInputComponent(keyboardType = KeyboardType.Text,
                    textValue = inputLogin.value,
                    onTextChange = {
                        inputLogin.value = it
                        hideErrorToastLambda()
                    },
                    hint = R.string.username_email,
                    trailingIcon = {},
                    imeActionName = ImeAction.Next,
                    onDoneActionClick = KeyboardActions(onNext = { passwordFocus.requestFocus() }),
                    focusItem = loginFocus,
                    onCloseClick = { inputLogin.value = TextFieldValue("") },
                    showError = inputLoginErrorVisible.value,
                    errorMessage = errorHint,
                    modifier = Modifier.width(mobileButtonWidth),
                    enabled = !serverAuthError.value)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value16dp))

                // KeyboardType.Password here, while the other layout passes Text and masks only
                // through isPassword.
                MobileLoginTextInputComponent(keyboardType = KeyboardType.Password,
                    textValue = inputPassword.value,
                    onTextChange = {
                        inputPassword.value = it
                        hideErrorToastLambda()
                    },
                    hint = R.string.password,
                    trailingIcon = {},
                    imeActionName = ImeAction.Done,
                    onDoneActionClick = KeyboardActions(onDone = {
                        if (isSubmitButtonEnable.value) {
                            // The Done key submits only under the same condition that enables the
                            // button. The button's own click lambda has no check and relies on its
                            // `enable` state.
                            submitClick(inputLogin.value.text, inputPassword.value.text, currentContext)
                        }
                    }),
                    focusItem = passwordFocus,
                    onCloseClick = { inputPassword.value = TextFieldValue("") },
                    showError = inputPasswordErrorVisible.value,
                    errorMessage = null,
                    modifier = Modifier.width(mobileButtonWidth),
                    isPassword = true,
                    enabled = !serverAuthError.value)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value16dp))

                // The fixed-width Column keeps the link start-aligned with the fields, inside a
                // column that centres its children.
                Column(modifier = Modifier.width(mobileButtonWidth)) {
                    // noRippleClickable sends ForgotPasswordAction through `action` with no check
                    // of serverAuthError, so it works while the inputs are locked.
                    TextLabel1S14(modifier = Modifier
                        .wrapContentSize()
                        .noRippleClickable { action(LoginAction.ForgotPasswordAction) },
                        textValue = passwordForgotBtnText,
                        color = MaterialTheme.getAppColors().textAndIcons.primary)
                }

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value31dp))

                BaseMobileButton(modifier = Modifier
                    .height(MaterialTheme.getAppDimens().value48dp)
                    .then(Modifier.width(mobileButtonWidth)),
                    textValue = signInButtonText,
                    clickEvent = { submitClick(inputLogin.value.text, inputPassword.value.text, currentContext) },
                    enable = isSubmitButtonEnable)

                Spacer(Modifier.height(MaterialTheme.getAppDimens().value20dp))

                if (hasSignUpLink) {
                    // Centred across the full width in both layouts, whatever the column's
                    // alignment.
                    Row(horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = MaterialTheme.getAppDimens().value20dp)){

                        TextLabel1B14Regular(color = MaterialTheme.getAppColors().textAndIcons.primary,
                            textValue = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account))

                        // clickable gives this link a ripple, unlike the forgot-password link.
                        TextLabel1S14(modifier = Modifier
                            .padding(start = MaterialTheme.getAppDimens().value4dp)
                            .clickable {
                                // With in-app sign-up enabled this goes through `action`, the same
                                // callback as back. Otherwise it opens the redirect link.
                                if (domainState.isInAppEnable) action(LoginAction.SignUpAction) else signUpWithRedirectLink()
                            },
                            textValue = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                            color = MaterialTheme.getAppColors().textAndIcons.primary,
                            fontWeight = FontWeight.Bold)
                    }
                }
            }
        } else {
            // Starts at the very top with no spacer, and aligns every child to the start.
            Column(fillMaxSize,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                TextTitle1B28Bold(color = MaterialTheme.getAppColors().textAndIcons.primary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = MaterialTheme.getAppDimens().value8dp, bottom = MaterialTheme.getAppDimens().value8dp),
                    textValue = signInTitle)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value24dp))

                // Same wiring as the centred login field, only at full width.
                MobileLoginTextInputComponent(keyboardType = KeyboardType.Text,
                    textValue = inputLogin.value,
                    onTextChange = {
                        inputLogin.value = it
                        hideErrorToastLambda()
                    },
                    hint = R.string.username_email,
                    trailingIcon = {},
                    imeActionName = ImeAction.Next,
                    onDoneActionClick = KeyboardActions(onNext = { passwordFocus.requestFocus() }),
                    focusItem = loginFocus,
                    onCloseClick = { inputLogin.value = TextFieldValue("") },
                    showError = inputLoginErrorVisible.value,
                    errorMessage = errorHint,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !serverAuthError.value)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value16dp))

                // Same as the centred password field but with KeyboardType.Text; masking comes
                // from isPassword alone.
                MobileLoginTextInputComponent(keyboardType = KeyboardType.Text,
                    textValue = inputPassword.value,
                    onTextChange = {
                        inputPassword.value = it
                        hideErrorToastLambda()
                    },
                    hint = R.string.password,
                    trailingIcon = {},
                    imeActionName = ImeAction.Done,
                    onDoneActionClick = KeyboardActions(onDone = {
                        if (isSubmitButtonEnable.value) {
                            // Same guard as the other layout: Done submits only when the button
                            // would be enabled.
                            submitClick(inputLogin.value.text, inputPassword.value.text, currentContext)
                        }
                    }),
                    focusItem = passwordFocus,
                    onCloseClick = { inputPassword.value = TextFieldValue("") },
                    showError = inputPasswordErrorVisible.value,
                    errorMessage = null,
                    modifier = Modifier.fillMaxWidth(),
                    isPassword = true,
                    enabled = !serverAuthError.value)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value16dp))

                // Needs no wrapping Column, because this column already aligns its children to the
                // start.
                TextLabel1S14(modifier = Modifier
                    .wrapContentSize()
                    .noRippleClickable { action(LoginAction.ForgotPasswordAction) },
                    textValue = passwordForgotBtnText,
                    color = MaterialTheme.getAppColors().textAndIcons.primary)

                Spacer(Modifier.size(MaterialTheme.getAppDimens().value31dp))

                // Full width instead of value364dp, with the same enable state and click as the
                // other layout.
                BaseMobileButton(modifier = Modifier
                    .fillMaxWidth().height(MaterialTheme.getAppDimens().value48dp),
                    textValue = signInButtonText,
                    clickEvent = { submitClick(inputLogin.value.text, inputPassword.value.text, currentContext) },
                    enable = isSubmitButtonEnable)

                Spacer(Modifier.height(MaterialTheme.getAppDimens().value20dp))

                if (hasSignUpLink) {
                    Row(horizontalArrangement = Arrangement.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = MaterialTheme.getAppDimens().value20dp)){

                        TextLabel1B14Regular(color = MaterialTheme.getAppColors().textAndIcons.primary,
                            textValue = LocalAppLocalizator.current.translateStringRes(R.string.do_not_have_account))

                        TextLabel1S14(modifier = Modifier
                            .padding(start = MaterialTheme.getAppDimens().value4dp)
                            .clickable {
                                // Same choice as the other layout: `action` when in-app sign-up is
                                // enabled, otherwise the redirect link.
                                if (domainState.isInAppEnable) action(LoginAction.SignUpAction) else signUpWithRedirectLink()
                            },
                            textValue = LocalAppLocalizator.current.translateStringRes(R.string.sign_up),
                            color = MaterialTheme.getAppColors().textAndIcons.primary,
                            fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        // The first callback unlocks the inputs and reports that the spam wait is over. The second
        // locks the inputs again. The last one hides the toast without touching inAppStateError.
        MobileErrorToast(showErrorToast.value,
            inAppStateError.value,
            {
                // Unlocks before reporting, so the screen is already editable when
                // spamTimeFinishedEvent runs. If the toast is closed during a block, this never
                // runs and spamTimeFinishedEvent is not called.
                serverAuthError.value = false
                spamTimeFinishedEvent()
            },
            { serverAuthError.value = true },
            hideErrorToastLambda)
    }
}
