/*
 * Runs the use case's work away from the caller: either the stored action or a push token upload.
 */
package com.tordanor.android.login_core

import kotlinx.coroutines.launch

/**
 * One class serves two callbacks, picked by classId. For 0 the token argument is ignored.
 */
internal class LoginUseCaseCallback : (String) -> Unit {

    // 0: launches the action callback, otherwise sends the push token
    private val classId: Int
    private val luc: LoginUseCase

    constructor(luc: LoginUseCase, classId: Int) {
        this.classId = classId
        this.luc = luc
    }

    override fun invoke(token: String) {
        when (classId) {
            // Both branches launch in defaultScope, so invoke returns without waiting.
            0 -> this.luc.defaultScope.launch {
                // The action comes from loginModel when this runs, not when invoke was called.
                onActionLaunch(luc)
            }
            else -> this.luc.defaultScope.launch {
                // The token is sent as invoke received it.
                luc.sendPushToken(token)
            }
        }
    }
}
