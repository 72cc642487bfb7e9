/*
 * Renders the mobile login flow as one composable screen driven by the view model's current
 * LoginDomainState. LoginScreen reads that state once per composition and emits three layers: a
 * dark backdrop, an optional background image under a fade gradient, and a content Box. Inside the
 * content Box, LoginScreenTopBar and a when-dispatch choose one sub-screen per state, and their
 * callbacks are wrapped in remember so they keep the same instance across recompositions. The
 * plain predicate functions at the end decide, per state, whether the image, the progress spinner
 * and vertical scrolling are used. Two local flags own the create-account and terms-decline
 * confirmations, both drawn with MobileLoginDialog.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.playgo.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.login.ForgotPasswordState
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.LoginAnnouncement
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.mobile.components.ServerOverloadMarker
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B16Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.accountScreens.ForgotPasswordScreen
import kotlin.reflect.KFunction1

/**
 * Entry composable for the login UI. It takes the view model that supplies state and receives user
 * actions, plus exitDialog, which is passed through unchanged to the provider screen only.
 */
@Composable
fun LoginScreen(loginViewModel: MobileLoginViewModel, exitDialog: () -> Unit) {
    // The context captured here is what the create-account link callback below uses.
    val context = LocalContext.current
    // Single snapshot of the login state. The layer predicates, the top bar and the when-dispatch
    // all branch on this same value, so they agree within one composition.
    val loginState = loginViewModel.loginState.value

    val chooseProfileShown = remember { mutableStateOf(false) }
    // Computed from the same snapshot, so scrolling turns on or off together with the state that
    // the dispatch below shows.
    val mScrollEnable = isScrollEnable(loginState)

    val isCreateAccountDialogShown = remember { mutableStateOf(false) }
    // The flag is remembered, so this setter lambda can be remembered without keys. The
    // sub-screens get a stable callback that only raises the create-account dialog.
    val showCreateAccountDialog = remember { { isCreateAccountDialogShown.value = true } }
    // Set only by the terms screen's disagree callback. Cleared either by dismissing the decline
    // dialog or by confirming it.
    val isToaDeclineDialogShown = remember { mutableStateOf(false) }

    // Keyed on the view model, so a different view model instance yields a new lambda instead of
    // one bound to the old instance. The same lambda is shared by every sub-screen that takes a
    // spam-timer callback.
    val mSpamTimeFinishedEvent = remember(loginViewModel) { { loginViewModel.spamTimeFinishedEvent() } }
    // Remembered without keys, so it keeps the context captured on the first composition.
    val onCreateAccountClick = remember { { openCreateAccountLink(context) } }

    val progressColor = appColors.accent.tertiary.startColor

    // The three top-level Boxes are emitted as siblings in this order. A parent that stacks its
    // children draws this full-screen dark fill first, then the image and gradient, then the
    // interactive content.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(appColors.background.constantDark, shape = RectangleShape))

    // Position of the gradient stop that fully covers the background image
    val gradientStop = if (isTablet()) 0.4f else 0.25f

    // Holds the optional background image and the gradient that fades it into the dark backdrop.
    // The gradient is drawn whether or not the image is present.
    Box(modifier = Modifier.fillMaxWidth()) {
        // The image is skipped for ChooseProfile, ERROR, TOA and ChangeLanguage. In those states
        // only the gradient over the dark fill remains.
        if (isNeedBackgroundImage(loginState)) {
            Image(
                painter = painterResource(id = R.drawable.mob_login_background),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }

        // Uses the same colour as the backdrop so the opaque part of the gradient blends into it
        // without a visible edge.
        val colorLoad = appColors.background.constantDark
        // The gradient runs from fully transparent at the top to fully opaque at gradientStop and
        // stays opaque to the bottom. For example, on a phone with gradientStop 0.25, the lower
        // three quarters of this box fully hide the image.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        0f to colorLoad.copy(alpha = 0f),
                        gradientStop to colorLoad,
                        1f to colorLoad
                    )
                ))
    }

    // imePadding adds bottom padding while the soft keyboard is shown, so the content and its
    // dialogs are laid out above it.
    Box(modifier = Modifier
        .fillMaxSize()
        .imePadding()) {
        // The spinner is shown only for the loading-like states listed in isProgressEnable. The
        // Column is emitted after it in the same Box, so it draws over the spinner.
        if (isProgressEnable(loginState)) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = progressColor)
            ServerOverloadMarker()
        }

        // Scrolling is conditional, and the ChangeLanguage layout drops the side and top padding.
        // That check uses equals against ChangeLanguage(null), not an is-check, so which
        // ChangeLanguage values go edge to edge depends on that class's equality.
        Column(
            Modifier
                .then(
                    if (mScrollEnable) {
                        // rememberScrollState is called only inside this branch. When scrolling is
                        // switched off and back on, the scroll position is forgotten and starts
                        // again at the top.
                        Modifier.verticalScroll(rememberScrollState())
                    } else Modifier
                )
                .then(
                    if (loginState == LoginDomainState.ChangeLanguage(null)) Modifier.fillMaxSize()
                    else Modifier
                        .padding(
                            start = appDimens.value16dp,
                            top = appDimens.value24dp,
                            end = appDimens.value16dp,
                        )
                        .fillMaxSize()
                )
        ) {
            // Logs the state string each time this Column recomposes, which may be more often than
            // the state itself changes.
            SPlog.d("MOB_LOGIN_UI_STATE", loginState.toString())

            // The bound onAction reference is remembered per view model so the top bar receives
            // the same KFunction1 instance on every recomposition.
            LoginScreenTopBar(loginState, remember(loginViewModel) { loginViewModel::onAction })

            Spacer(modifier = Modifier.size(appDimens.value24dp))

            // Exactly one sub-screen is composed per state. ERROR and every state not listed
            // render nothing below the top bar, although the top bar and spinner rules still apply
            // to them.
            when (loginState) {
                is LoginDomainState.PROVIDER -> {
                    // A null PID from the view model becomes an empty string, so the provider
                    // screen always gets a non-null value.
                    val pid = loginViewModel.getPID() ?: ""
                    val onAction = remember(loginViewModel) { loginViewModel::onAction }
                    // The lambda's own context parameter shadows the outer context, so onProvider
                    // receives whatever context the provider screen passes in.
                    val onLogin = remember(loginViewModel) { { login: String, context: Context -> loginViewModel.onProvider(login, context) } }
                    MobileLoginProviderScreen(loginState, pid, onAction, mSpamTimeFinishedEvent, onLogin, exitDialog)
                }

                is LoginDomainState.SecurityCode -> {
                    // Every error field below is read through a safe call, so a null error block
                    // yields an empty title and null code, internal error and message.
                    val loginStateErrorBlock = loginState.loginStateErrorBlock
                    // The serial number doubles as the security-code screen title. It falls back
                    // to an empty string when the block or the serial is absent.
                    val securityCodeTitle = loginStateErrorBlock?.serialNumber ?: ""
                    val errorCode = loginStateErrorBlock?.errorCode
                    val internalError = loginStateErrorBlock?.internalError
                    val errorMessage = loginStateErrorBlock?.errorMessage
                    val onBack = remember(loginViewModel) { { loginViewModel.onCodeBack() } }
                    // Keyed on loginState as well as the view model because the lambda captures
                    // the state and forwards it to onCodeSend. Without that key, a later
                    // SecurityCode state would still send the first one.
                    val onCode = remember(loginViewModel, loginState) { { code: String, pid: String -> loginViewModel.onCodeSend(code, pid, loginState) } }
                    MobileLoginSecurityCodeScreen(loginStateErrorBlock, securityCodeTitle, onBack, internalError, errorMessage, errorCode, onCode)
                }

                is LoginDomainState.CredentialLink -> {
                    val loginStateErrorBlock = loginState.loginStateErrorBlock
                    val securityCodeTitle = loginState.loginStateErrorBlock?.serialNumber ?: ""
                    val errorCode = loginState.loginStateErrorBlock?.errorCode
                    val errorMessage = loginState.loginStateErrorBlock?.errorMessage
                    val internalError = loginState.loginStateErrorBlock?.internalError
                    val onBack = remember(loginViewModel) { { loginViewModel.onLinkBack() } }
                    // Unlike the security-code callback, this one captures no state, so the view
                    // model alone is enough as the key.
                    val onLink = remember(loginViewModel) { { code: String, pid: String -> loginViewModel.onLinkSend(code, pid) } }
                    MobileLoginPinCodeScreen(loginStateErrorBlock, securityCodeTitle, onBack, internalError, errorMessage, errorCode, onLink)
                }

                is LoginDomainState.ChooseProfile -> {
                    chooseProfileShown.value = true

                    // let only names the profile list for the screen call. It adds no null
                    // handling.
                    loginState.profiles.let { profiles ->
                        val onSelect = remember(loginViewModel) { { profile: Profile -> loginViewModel.onProfileSelect(profile) } }
                        val onAdd = remember(loginViewModel) { { loginViewModel.onAddProfile() } }
                        MobileLoginChooseProfileScreen(profiles, onSelect, onAdd)
                    }
                }

                is LoginDomainState.CreateProfile -> {
                    // Back from profile creation goes through the generic onAction entry point,
                    // not a dedicated method.
                    val onCreateProfileBack = remember(loginViewModel) { loginViewModel::onAction }
                    val onCreateProfile = remember(loginViewModel) { { profileName: String -> loginViewModel.onCreateProfile(profileName) } }

                    MobileLoginCreateProfileScreen(onCreateProfile, onCreateProfileBack)
                }

                is LoginDomainState.CredentialUsPsw -> {
                    // The TrueVision provider check comes first. For that provider, the sub-state
                    // is ignored and the TrueId screen is shown for every CredentialUsPsw state.
                    if (AppConfigProvider.config.systemProvider.isTrueVision()) {
                        MobileLoginTrueIdScreen(remember(loginViewModel) { loginViewModel::onAction })
                    } else if (loginState.credentialUsPswSubState != null) {
                        val onAction = remember(loginViewModel) { loginViewModel::onAction }
                        // onBack and onAction here are both the same onAction reference, so back
                        // presses reach the view model as ordinary actions.
                        val onBack = remember(loginViewModel) { loginViewModel::onAction }
                        val onPhone = remember(loginViewModel) { { login: String, password: String, isRemember: Boolean -> loginViewModel.onPhoneSend(login, password, isRemember) } }
                        val onNext = remember(loginViewModel) { { loginViewModel.onPhoneNext() } }
                        // Needs no key because showCreateAccountDialog is itself remembered and
                        // never replaced.
                        val onCreateAccount = remember { { showCreateAccountDialog() } }

                        MobileLoginPhoneEmailScreen(loginState, onAction, onPhone, onNext, onBack, onCreateAccount)
                    } else {
                        val onBack = remember(loginViewModel) { loginViewModel::onAction }
                        val onCreateAccount = remember { { showCreateAccountDialog() } }
                        // The context argument is accepted to match the screen's callback shape
                        // but is not forwarded. onUsSend gets only the login and password.
                        val onEmailOrPhone = remember(loginViewModel) { { login: String, password: String, context: Context -> loginViewModel.onUsSend(login, password) } }

                        MobileLoginCredentialUSPSW(loginState, mSpamTimeFinishedEvent, onCreateAccount, onEmailOrPhone, onBack)
                    }
                }

                is LoginDomainState.InAppRegistrationState -> {
                    val inAppState: InAppState = loginState.inAppState
                    val onSignUpBack = remember(loginViewModel) { loginViewModel::onAction }
                    val loginStateErrorBlock = loginState.loginStateErrorBlock
                    // Info messages come from the state's getInfoMessage, separate from the error
                    // block passed next to them.
                    val infoBlock = loginState.getInfoMessage()
                    val internalError = loginState.loginStateErrorBlock?.internalError
                    val subscriber = loginState.subscriber
                    MobileSignUpScreen(
                        inAppState,
                        onSignUpBack,
                        loginStateErrorBlock,
                        internalError,
                        subscriber,
                        infoBlock,
                        mSpamTimeFinishedEvent
                    )
                }

                is LoginDomainState.ForgotPassword -> {
                    val onForgetPasswordBack = remember(loginViewModel) { loginViewModel::onAction }

                    // The serial number is again passed as the title, and the password sub-state
                    // is passed alongside the whole state. The same sub-state also decides the top
                    // bar's back arrow.
                    ForgotPasswordScreen(
                        loginState,
                        onForgetPasswordBack,
                        loginState.loginStateErrorBlock?.serialNumber ?: "",
                        loginState.loginStateErrorBlock?.errorCode,
                        loginState.loginStateErrorBlock?.internalError,
                        loginState.passwordState,
                        loginState.getInfoMessage(),
                        mSpamTimeFinishedEvent
                    )
                }

                is LoginDomainState.VerifySmsCode -> {
                    val phoneNumberFormatted = loginState.phoneNumber
                    val onVerifyCancelClicked = remember(loginViewModel) { loginViewModel::onAction }
                    val errorBlock = loginState.loginStateErrorBlock

                    // When spamTimeStart is null, the current time is substituted on every
                    // recomposition. When codeTimeRetrieve is null, 60000L is used. The phone
                    // number is passed twice, once as the formatted label and once as the raw
                    // value.
                    MobileVerifyPhoneScreen(phoneNumberFormatted, onVerifyCancelClicked, errorBlock, mSpamTimeFinishedEvent, errorBlock?.internalError, loginState.id, loginState.phoneNumber, loginState.spamTimeStart ?: System.currentTimeMillis(), loginState.codeTimeRetrieve ?: 60000L, loginState)
                }

                is LoginDomainState.ChangeLanguage -> {
                    val onLanguage = remember(loginViewModel) { loginViewModel::onAction }

                    MobileLoginLanguageScreen(loginState, onLanguage)
                }

                is LoginDomainState.TOA -> {
                    val toaAnnouncement: LoginAnnouncement = loginState.toaAnnouncement
                    val onToaAccept = remember(loginViewModel) { { loginViewModel.onToaAccept() } }
                    // Disagreeing does not decline directly. It only raises the confirmation
                    // dialog, and the decline happens from that dialog's action.
                    val onToaDisagreeClicked = remember { { isToaDeclineDialogShown.value = true } }

                    MobileLoginToaScreen(toaAnnouncement, onToaAccept, onToaDisagreeClicked)
                }

                is LoginDomainState.ERROR -> {
                }

                else -> {}
            }
        }

        // The dialogs sit in the content Box after the Column, so they are composed only while
        // their flag is set. Clearing the flag removes the dialog and its internal open state.
        if (isCreateAccountDialogShown.value) {
            // dismissRequest and onClick are named in their own parameter positions, which lets
            // the title and body strings follow positionally.
            MobileLoginDialog(
                dismissRequest = remember { { isCreateAccountDialogShown.value = false } },
                onClick = remember {
                    {
                        // The link is opened before the flag is cleared, so the dialog stays
                        // composed until the click handler has run.
                        onCreateAccountClick()
                        isCreateAccountDialogShown.value = false
                    }
                },
                LocalAppLocalizator.current.translateStringRes(R.string.continue_to_create_account),
                LocalAppLocalizator.current.translateStringRes(R.string.create_account_qr_label),
                actionBtnText = LocalAppLocalizator.current.translateStringRes(R.string.continue_)
            )
        }

        if (isToaDeclineDialogShown.value) {
            // No body text is passed, so the dialog's title column centres the single message
            // vertically.
            MobileLoginDialog(
                dismissRequest = remember { { isToaDeclineDialogShown.value = false } },
                onClick = remember(loginViewModel) {
                    {
                        // The dialog is hidden first, then the view model is told that the terms
                        // were declined.
                        isToaDeclineDialogShown.value = false
                        loginViewModel.onToaDecline()
                    }
                },
                LocalAppLocalizator.current.translateStringRes(R.string.toa_error),
                actionBtnText = LocalAppLocalizator.current.translateStringRes(R.string.button_decline)
            )
        }
    }
}

/**
 * Draws the header row. It shows a back arrow or a logo at the start, an optional centred or
 * start-aligned title, and a language selector at the end, all chosen from the given state. The
 * action callback is the view model's onAction reference.
 */
@Composable
fun LoginScreenTopBar(state: LoginDomainState, action: KFunction1<LoginAction, Unit>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = appDimens.value32dp)
    ) {
        // Two-letter language code in upper case for the selector label, for example a locale
        // language of "en" becomes "EN".
        val currentLanguage = AppConfigProvider.config.selectedLanguageLocale.language.uppercase()

        // States that show a back arrow instead of the logo
        val showBackButton = when (state) {
            is LoginDomainState.PROVIDER -> state.showBackButton
            is LoginDomainState.CredentialsTypeSelection -> state.showBackButton
            is LoginDomainState.CredentialUsPsw -> false
            is LoginDomainState.ForgotPassword -> state.passwordState is ForgotPasswordState.Begin
                    || state.passwordState is ForgotPasswordState.Verify
                    || state.passwordState is ForgotPasswordState.ChangePassword
            is LoginDomainState.InAppRegistrationState,
            is LoginDomainState.CreateProfile -> false
            is LoginDomainState.CredentialLink -> state.isBackButtonEnable
            is LoginDomainState.ChangeLanguage -> true
            is LoginDomainState.TOA,
            is LoginDomainState.ChooseProfile,
            is LoginDomainState.BEGIN,
            is LoginDomainState.REQUEST,
            is LoginDomainState.REDIRECTING,
            is LoginDomainState.SUCCESS,
            is LoginDomainState.ProfileSelect,
            is LoginDomainState.Default -> false
            else -> true
        }

        // The back arrow and logo share the start slot, so at most one of them is drawn.
        if (showBackButton) {
            // Keyed on action so a new callback reference produces a new click lambda that sends
            // OnBackAction to it.
            val onBackClick = remember(action) { { action(LoginAction.OnBackAction) } }
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .noRippleClickable(onBackClick)
                    .size(appDimens.value32dp),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(R.drawable.chevron_left),
                    contentDescription = null,
                    modifier = Modifier.size(appDimens.value20dp),
                    tint = appColors.textAndIcons.primary
                )
            }
        } else if (state !is LoginDomainState.TOA && state !is LoginDomainState.ProfileSelect
            && state !is LoginDomainState.CreateProfile
            && state !is LoginDomainState.SUCCESS
            && state !is LoginDomainState.ChooseProfile
            && state !is LoginDomainState.REQUEST
            && state !is LoginDomainState.REDIRECTING
            && state !is LoginDomainState.BEGIN
            && state !is LoginDomainState.Default
        ) {
            LogoImage(modifier = Modifier
                .align(Alignment.CenterStart)
                .height(appDimens.value32dp)
                .wrapContentWidth())
        }

        // ChooseProfile and CreateProfile get centred titles. They have no back arrow, logo or
        // language selector, so the title is the only thing in the header.
        if (state is LoginDomainState.ChooseProfile) {
            TextLabel1B16Bold(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                text = LocalAppLocalizator.current.translateStringRes(R.string.profile_select),
                color = appColors.textAndIcons.primary,
            )
        }

        if (state is LoginDomainState.CreateProfile) {
            TextLabel1B16Bold(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.Center),
                text = LocalAppLocalizator.current.translateStringRes(R.string.profile_create),
                color = appColors.textAndIcons.primary,
            )
        }
        // The terms title is start-aligned and appears only on non-tablet layouts. On tablets the
        // TOA header is empty.
        if (state is LoginDomainState.TOA && !isTablet()) {
            TextTitleS20(modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterStart), text = LocalAppLocalizator.current.translateStringRes(R.string.terms_of_agreements))
        }

        if (state is LoginDomainState.ChangeLanguage) {
            TextTitleS20(modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center), text = LocalAppLocalizator.current.translateStringRes(R.string.app_language))
        }

        // The language selector shows for every state outside this list. Examples are
        // CredentialUsPsw, SecurityCode and ForgotPassword. PROVIDER is excluded here even though
        // it can show a back arrow.
        if (state !is LoginDomainState.TOA
            && state !is LoginDomainState.ChooseProfile
            && state !is LoginDomainState.CreateProfile
            && state !is LoginDomainState.PROVIDER
            && state !is LoginDomainState.REQUEST
            && state !is LoginDomainState.REDIRECTING
            && state !is LoginDomainState.BEGIN
            && state !is LoginDomainState.Default
            && state !is LoginDomainState.ChangeLanguage
        ) {
            // The action carries the current state, so the lambda is keyed on the state as well as
            // the action to avoid sending an outdated one.
            val onLanguageClick = remember(state, action) { { action(LoginAction.OnChangeLanguage(state)) } }
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .noRippleClickable(onLanguageClick)
                    .align(Alignment.CenterEnd)
            ) {
                Icon(
                    painter = painterResource(R.drawable.language),
                    contentDescription = "",
                    modifier = Modifier.size(appDimens.value20dp),
                    tint = appColors.textAndIcons.primary
                )
                Spacer(modifier = Modifier.size(appDimens.value8dp))
                TextLabel1B16Bold(text = currentLanguage, color = appColors.textAndIcons.primary)
            }
        }
    }
}

/**
 * Reduces the current configuration to one of two orientations. Because it reads
 * LocalConfiguration, callers recompose when the configuration changes.
 */
@Composable
fun dynamicOrientationValue(): Int {
    var orientation: Int
    val configuration: Configuration = LocalConfiguration.current

    // Only ORIENTATION_LANDSCAPE maps to landscape. Every other value, including undefined, is
    // reported as portrait.
    when (configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        }
        else -> {
            orientation = Configuration.ORIENTATION_PORTRAIT
        }
    }
    return orientation
}

/**
 * A fixed-size confirmation dialog with a title, optional body text and one action button.
 * Dismissal calls dismissRequest, while the button only calls onClick and leaves hiding the dialog
 * to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MobileLoginDialog(dismissRequest: () -> Unit, onClick: () -> Unit, title: String, text: String? = null, actionBtnText: String) {
    // Local visibility flag that starts as true each time the dialog enters composition. Once
    // dismissal sets it to false, this instance stays hidden even if the caller still composes it.
    val openDialog = remember { mutableStateOf(true) }

    if (openDialog.value) {
        // Keyed on dismissRequest, so a new callback from the caller replaces the remembered
        // dismiss lambda.
        BasicAlertDialog(
            onDismissRequest = remember(dismissRequest) {
                {
                    // Dismiss the dialog when the user clicks outside the dialog or on the back button.
                    openDialog.value = false
                    // The local flag is cleared before the caller is notified, so the dialog
                    // disappears even if the caller leaves it in composition.
                    dismissRequest()
                }
            },
            properties = DialogProperties(usePlatformDefaultWidth = true)
        ) {
            // Fixed 350 by 130 dp card. Long titles or body text are not given extra height.
            Box(
                modifier = Modifier
                    .width(350.dp)
                    .height(130.dp)
                    .background(shape = RoundedCornerShape(16.dp), color = Color.White)
                    .border(width = 1.dp, shape = RoundedCornerShape(size = 8.dp), color = Color(0xFF8A8A8A))
            ) {

                // SpaceBetween pins the 70 dp text block to the top and the 35 dp button row to
                // the bottom of the 130 dp card.
                Column(
                    Modifier
                        .height(130.dp)
                        .align(Alignment.Center),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Box {
                        // With body text, the title and text are spread to the top and bottom of
                        // the 70 dp block. With only a title, it is centred vertically.
                        Column(
                            Modifier
                                .height(70.dp)
                                .align(Alignment.Center),
                            verticalArrangement = if (text != null) Arrangement.SpaceBetween else Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The title has no bottom padding and the body has no top padding, so
                            // together they read as one padded group.
                            Text(textAlign = TextAlign.Center, text = title, fontSize = 16.sp, modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 0.dp))
                            text?.let {
                                Text(textAlign = TextAlign.Center, text = text, fontSize = 16.sp, modifier = Modifier.padding(8.dp, 0.dp, 8.dp, 8.dp))
                            }
                        }
                    }
                    // Grey button bar holding the action area between two thin vertical dividers.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .height(35.dp)
                            .background(color = Color(0xFFE2E2E2)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // The padding comes before the background, so the 1 dp divider is painted
                        // 8 dp short at the top and bottom of the bar.
                        Spacer(
                            Modifier
                                .width(1.dp)
                                .fillMaxHeight()
                                .padding(0.dp, 8.dp, 0.dp, 8.dp)
                                .background(Color(0xFF646464))
                        )
                        // An empty box sized by a fraction of the available space, giving a gap
                        // before the clickable area.
                        Box(
                            Modifier
                                .fillMaxSize(0.1f),
                        ) {}
                        // The whole remaining area is clickable, not just the label, and a click
                        // calls onClick without closing the dialog itself.
                        Box(
                            Modifier
                                .fillMaxSize(1f)
                                .clickable { onClick() },
                        ) {
                            Text(text = actionBtnText, fontSize = 16.sp, modifier = Modifier.align(Alignment.Center))
                        }
                        Spacer(
                            Modifier
                                .width(1.dp)
                                .fillMaxHeight()
                                .padding(0.dp, 8.dp, 0.dp, 8.dp)
                                .background(Color(0xFF646464))
                        )
                    }
                }

            }
        }
    }
}

/**
 * True for every state except ChooseProfile, ERROR, TOA and ChangeLanguage. For example,
 * SecurityCode returns true and gets the background image.
 */
fun isNeedBackgroundImage(state: LoginDomainState): Boolean {
    return (state !is LoginDomainState.ChooseProfile
            && state !is LoginDomainState.ERROR
            && state !is LoginDomainState.TOA
            && state !is LoginDomainState.ChangeLanguage)
}

/**
 * True only for REQUEST, REDIRECTING, BEGIN, ThemeSelect and Default. ThemeSelect is not excluded
 * in the top bar, so it shows the spinner together with a back arrow.
 */
fun isProgressEnable(state: LoginDomainState): Boolean {
    return state is LoginDomainState.REQUEST
            || state is LoginDomainState.REDIRECTING
            || state is LoginDomainState.BEGIN
            || state is LoginDomainState.ThemeSelect
            || state is LoginDomainState.Default
}

/**
 * Disables scrolling for TOA, ChooseProfile, CreateProfile, ERROR and ChangeLanguage. Every other
 * state gets a vertically scrolling column.
 */
fun isScrollEnable(state: LoginDomainState): Boolean {
    return state !is LoginDomainState.TOA
            && state !is LoginDomainState.ChooseProfile
            && state !is LoginDomainState.CreateProfile
            && state !is LoginDomainState.ERROR
            && state !is LoginDomainState.ChangeLanguage
}
