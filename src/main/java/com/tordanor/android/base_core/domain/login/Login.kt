package com.tordanor.android.base_core.domain.login

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.Profile

sealed class LoginAction : Action {
    class ProviderAction(val providerId: String) : LoginAction()

    class CredentialsAction(val username: String, val password: String) : LoginAction()

    class SelectProfileAction(val profile: Profile) : LoginAction()

    /** The terms of agreement must be accepted again. */
    object UpdateToaAction : LoginAction()
}

sealed class LoginDomainState {
    /** The login starts with the provider's id. */
    data class PROVIDER(val loginStateErrorBlock: LoginStateErrorBlock? = null) : LoginDomainState()

    object CredentialUsPsw : LoginDomainState()

    object REQUEST : LoginDomainState()

    object TOA : LoginDomainState()

    data class ChooseProfile(val profiles: List<Profile>) : LoginDomainState()

    object CreateProfile : LoginDomainState()

    data class ERROR(val loginStateErrorBlock: LoginStateErrorBlock) : LoginDomainState()
}

data class LoginStateErrorBlock(val errorMessage: String?, val internalError: InternalErrorResult?)
