/*
 * Holds the login's state and the data its steps share, and takes the screens' actions. An action
 * is stored in loginModel, then a callback launches onActionLaunch in defaultScope, which reads it
 * back. The steps publish states through applyState to the flow the screens collect. Errors reach
 * handleErrorStatus, which places them in the state the request came from when that state can hold
 * one.
 */
package com.tordanor.android.login_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.login.LoginDomainState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.repository.login.LoginRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The login: provider, credentials (or the provider's other way in), the environment and the
 * profiles, then the chosen profile's activation. Each action runs through onActionLaunch.
 */
class LoginUseCase(val repository: LoginRepository, val masterBrain: MasterBrain) : BaseUseCase {
    val defaultScope = DefaultDomainScope()
    val loginModel = LoginModel()
    /**
     * Grown by profile creation; backState reads it to choose between the profile choice and the
     * entry state.
     */
    var profiles: List<Profile> = emptyList()

    /**
     * Starts at the provider choice.
     */
    private val _state = MutableStateFlow<LoginDomainState>(LoginDomainState.PROVIDER())
    val state: StateFlow<LoginDomainState> = _state

    private val actionCallback: (String) -> Unit = LoginUseCaseCallback(this, 0)
    /**
     * Called with each push token; it sends the token to the server in defaultScope.
     */
    val pushTokenCallback: (String) -> Unit = LoginUseCaseCallback(this, 1)

    override fun onAction(action: Action) {
        // Stored before the launch, since the callback passes no action; onActionLaunch reads it
        // when its coroutine runs.
        loginModel.action = action
        actionCallback("")
    }

    override suspend fun onBrainEvent(event: Event) {
    }

    fun applyState(state: LoginDomainState, isBack: Boolean, extra: Any?) {
        _state.value = state
    }

    fun setupBeginState(extra: Any?) {
        applyState(LoginDomainState.PROVIDER(), false, extra)
    }

    /** The error shows in extra, the state the request came from, when that state can show one; else in ERROR. */
    fun handleErrorStatus(status: RequestStatus.ERROR, result: DataResult<*>, extra: Any?) {
        val block = LoginStateErrorBlock(result.message, status.internalError, loginModel.serialNumber, status.internalError?.name)
        // For example, an error from VerifySmsCode shows in that state with its block. With no
        // state, or one without an error slot such as REQUEST, ERROR shows instead.
        applyState((extra as? LoginDomainState)?.let { withError(this, it, block) } ?: LoginDomainState.ERROR(block), false, extra)
    }

    fun activateProfile(profile: Profile) {
        // Returns at once; activation runs in defaultScope.
        defaultScope.launch { LoginUseCaseActivateProfile(this@LoginUseCase, profile)(this) }
    }

    suspend fun sendPushToken(token: String) {
        repository.netDataSource.api.sendPushToken(token)
    }
}

/**
 * Written by callers and read in coroutines, with every field volatile.
 */
class LoginModel {
    @Volatile
    var isReLogin = false
    @Volatile
    var providerId = ""
    @Volatile
    var action: Action? = null
    /** The device's serial number, given with the provider. */
    @Volatile
    var serialNumber: String? = null
    /** The state the provider's login starts in, where its side ways (reset, sign-up, SMS) return. */
    @Volatile
    var entryState: LoginDomainState = LoginDomainState.PROVIDER()
}
