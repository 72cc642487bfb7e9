/*
 * Activates one chosen profile and then drives the login flow forward. It saves the profile as the
 * stored default and starts loading account info in parallel. Activation then succeeds at once in
 * guest mode or is requested from the API. On success it stores the account info, sets the active
 * profile name, logs analytics and sends the master brain either ReLoginFinishedAction or
 * LoginDoneAction. On failure it restarts from the begin state for NO_SESSION and passes every
 * other error to handleErrorStatus. Every branch ends with isReLogin cleared.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.AppStateHandlerProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.login.entity.UserAccountInfo
import com.tordanor.android.base_core.domain.main_frame.BrainAction

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class LoginUseCaseActivateProfile(private val luc: LoginUseCase, private val profile: Profile) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A null id or name is stored as an empty string. Both are saved before the request, so
        // they remain stored even if activation fails.
        luc.repository.loginSharedPrefDataSource.sharedPreferencesGet.saveDefaultProfileId(profile.id ?: "")
        luc.repository.loginSharedPrefDataSource.sharedPreferencesGet.saveDefaultProfileName(profile.name ?: "")

        // Account info loads at the same time as the activation request and is awaited only after
        // activation succeeds.
        val userAccountInfo: Deferred<UserAccountInfo> = scope.async {
            userAccountInfo(luc)
        }
        val result: DataResult<*> = try {
            if (AppConfigProvider.config.isGuestMode) {
                DataResult.success(profile.id)
            } else {
                luc.repository.netDataSource.api.activateProfile(profile.id)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DataResult.error(e.message, null, e)
        }

        if (result.requestStatus == RequestStatus.SUCCESS) {
            luc.repository.loginSharedPrefDataSource.sharedPreferencesGet.saveUserAccountInfo(userAccountInfo.await())
            AppStateHandlerProvider.handler.setNewActiveProfileName(profile.name)

            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.Login(luc.profiles)
            )
            // On a re-login only ReLoginFinishedAction is sent. The ProfileSelected analytics
            // event is sent only on a normal login.
            if (luc.loginModel.isReLogin) {
                luc.masterBrain.onAction(
                    BrainAction.ReLoginFinishedAction
                )
                luc.loginModel.isReLogin = false
            } else {
                luc.masterBrain.onAction(
                    BrainAction.LoginDoneAction
                )
                AnalyticsEngineProvider.analyticsEngine?.onEvent(AnalyticsEvent.ProfileSelected)
                luc.loginModel.isReLogin = false
            }
        } else {
            // Only the NO_SESSION internal error sends the flow back to the begin state.
            if ((result.requestStatus as? RequestStatus.ERROR)?.internalError == InternalErrorResult.NO_SESSION) {
                luc.setupBeginState(null)
                luc.loginModel.isReLogin = false
            } else {
                luc.handleErrorStatus((result.requestStatus as RequestStatus.ERROR), result, null)
                luc.loginModel.isReLogin = false
            }
        }
    }
}
