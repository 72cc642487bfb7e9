/*
 * Wraps the view model as a no-argument function; each call returns model.linkUiBlockedState().
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.State

import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

class MobileMainAppScreenGlobalKeyManager(
    private val model: MobileMainFrameViewModel,
) : () -> State<Boolean> {

    override fun invoke(): State<Boolean> {
        return model.linkUiBlockedState()
    }
}
