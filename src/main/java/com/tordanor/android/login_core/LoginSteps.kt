package com.tordanor.android.login_core

import com.google.firebase.messaging.FirebaseMessaging
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.qa.SPlog
import kotlinx.coroutines.coroutineScope

/**
 * Runs the use case's last action.
 */
suspend fun onActionLaunch(luc: LoginUseCase) {
    when (val action = luc.loginModel.action) {
        is LoginAction.ProviderAction -> {
            luc.loginModel.providerId = action.providerId
            luc.applyState(LoginDomainState.CredentialUsPsw, false, null)
        }
        is LoginAction.CredentialsAction -> {
            luc.applyState(LoginDomainState.REQUEST, false, null)
            val result = luc.repository.netDataSource.api.login(luc.loginModel.providerId, action.username, action.password)
            if (result.requestStatus == RequestStatus.SUCCESS) {
                // The account gets this device's push token once it has a session.
                FirebaseMessaging.getInstance().token.addOnSuccessListener { luc.pushTokenCallback(it) }
                coroutineScope { LoginUseCaseProcessEnvironment(luc)(this) }
            } else {
                luc.handleErrorStatus(result.requestStatus as RequestStatus.ERROR, result, null)
            }
        }
        is LoginAction.SelectProfileAction -> luc.activateProfile(action.profile)
        LoginAction.UpdateToaAction -> luc.applyState(LoginDomainState.TOA, false, null)
        else -> {}
    }
}

suspend fun profilesResultAsync(luc: LoginUseCase) = luc.repository.netDataSource.api.getProfiles()

/**
 * The instance's environment: which content it offers, and the subscription.
 */
suspend fun processEnvironmentSupport(luc: LoginUseCase) {
    val environment = luc.repository.netDataSource.api.getEnvironment().data ?: return SPlog.d("LOGIN_CORE_usecase", "no environment")
    AppConfigProvider.config.apply {
        isTvEnable = environment.isTvEnable
        isTvShowEnable = environment.isTvShowEnable
        isMoviesEnable = environment.isMoviesEnable
        subscriptionName = environment.subscriptionName
    }
}

/**
 * The account's details, kept in the configuration; empty when they cannot be had.
 */
suspend fun userAccountInfo(luc: LoginUseCase): UserAccountInfo =
    (luc.repository.netDataSource.api.getAccountInfo().data ?: UserAccountInfo()).also { AppConfigProvider.config.userAccountInfo = it }
