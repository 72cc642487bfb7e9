/*
 * Loads the profile list and runs environment support at the same time, then picks the next login
 * step from the result. With several profiles on a first login it shows the profile chooser. With
 * at least one profile otherwise, it activates one directly through activateProfile. With none, it
 * asks for a profile to be created. A TOA_ERROR ends any re-login and navigates with
 * UpdateToaAction, and other errors go to handleErrorStatus.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginAction
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.qa.SPlog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class LoginUseCaseProcessEnvironment(private val luc: LoginUseCase) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val profilesResultD: Deferred<DataResult<*>> = scope.async {
            profilesResultAsync(luc)
        }
        val processEnvironmentSupport: Deferred<Unit> = scope.async {
            processEnvironmentSupport(luc)
        }
        // Both tasks start before either is awaited, so they run concurrently. The profiles are
        // processed only after environment support has finished.
        processEnvironmentSupport.await()
        // This unchecked cast relies on profilesResultAsync returning a list of profiles.
        val profilesResult = profilesResultD.await() as DataResult<List<Profile>?>
        SPlog.d("LOGIN_CORE_usecase", "process profiles")
        if (profilesResult.requestStatus == RequestStatus.SUCCESS) {
            // Null data is stored as an empty list. The stored list is later passed to the Login
            // analytics event when a profile is activated.
            luc.profiles = profilesResult.data ?: emptyList()
            // Example: three profiles on a first login show the chooser. The same three during a
            // re-login skip the chooser, and the first profile is activated.
            if ((profilesResult.data?.size ?: 0) > 1 && !luc.loginModel.isReLogin) {
                luc.applyState(LoginDomainState.ChooseProfile(profilesResult.data ?: emptyList()), false, null)
            } else if (luc.profiles.isNotEmpty()) {
                if (luc.loginModel.isReLogin) {
                    SPlog.d("LOGIN_CORE_usecase", "process profiles activate first for re-login cause")
                    luc.activateProfile(luc.profiles.first())
                } else {
                    // Without a re-login this branch is reached only with exactly one profile. The
                    // stored default id is matched against it, and the first profile is used when
                    // no id matches.
                    val defaultProfileId = luc.repository.loginSharedPrefDataSource.sharedPreferencesGet.getDefaultProfileId()
                    val profile = luc.profiles.find { profile: Profile ->
                        defaultProfileId == profile.id
                    }
                    if (profile != null) {
                        luc.activateProfile(profile)
                    } else {
                        SPlog.d("LOGIN_CORE_usecase", "process profiles activate first")
                        luc.activateProfile(luc.profiles.first())
                    }
                }
            } else if (luc.profiles.isEmpty()) {
                // An empty profile list moves the flow to the create-profile state.
                luc.applyState(LoginDomainState.CreateProfile, false, null)
            }
        } else {
            // A TOA_ERROR clears the re-login flag and sends a navigation action that carries
            // UpdateToaAction.
            if ((profilesResult.requestStatus as RequestStatus.ERROR).internalError == InternalErrorResult.TOA_ERROR) {
                luc.loginModel.isReLogin = false
                luc.masterBrain.onAction(
                    BrainAction.NavigateAction(
                        null,
                        NavigationItems.LOGIN_BEGIN,
                        NavigationItems.LOGIN,
                        LoginAction.UpdateToaAction,
                        false
                    ))
            } else {
                // All other errors go to the shared error handler, and isReLogin is left
                // unchanged.
                luc.handleErrorStatus((profilesResult.requestStatus as RequestStatus.ERROR), profilesResult, null)
            }
        }
    }
}
