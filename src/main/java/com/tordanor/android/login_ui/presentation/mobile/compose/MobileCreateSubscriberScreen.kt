/*
 * Shows the sign-up form in its Form state for a new subscriber, and lets the system Back key call
 * onBack.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.login.InAppState
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

/** The new subscriber's form of the in-app registration; Back leaves it. */
@Suppress("UNCHECKED_CAST")
@Composable
fun MobileCreateSubscriberScreen(onAction: KFunction<*>, errorBlock: LoginStateErrorBlock?, onBack: () -> Unit, composer: Composer? = null, changed: Int = 0) {
    // The unchecked cast lets a KFunction of any signature past the compiler, but the callable
    // must in fact take one LoginAction and return Unit.
    MobileSignUpScreen(InAppState.Form, onAction as KFunction1<LoginAction, Unit>, errorBlock, null, null, null) {}
    BackHandler(onBack = onBack)
}
