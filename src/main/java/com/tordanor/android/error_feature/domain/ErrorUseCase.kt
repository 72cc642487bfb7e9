/*
 * Holds the error that the error screen shows and sends the app home on retry. ShowErrorAction
 * stores the latest error in a state flow that MobileErrorViewModel collects. RetryAction asks the
 * MasterBrain to navigate to HOME. Brain events are ignored.
 */
package com.tordanor.android.error_feature.domain

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed class ErrorAction : Action {
    /** Comes with a navigation to the error screen: the error, with the server's message if any. */
    class ShowErrorAction(val error: InternalErrorResult?, val message: String? = null) : ErrorAction()

    /** The user tries again: the app goes back home. */
    object RetryAction : ErrorAction()
}

/**
 * The error screen: the error the brain navigated to it with, and the way home on a retry.
 */
class ErrorUseCase(private val masterBrain: MasterBrain) : BaseUseCase {
    /**
     * Starts empty. A later ShowErrorAction replaces the earlier one, and RetryAction leaves the
     * stored error in place.
     */
    private val _error = MutableStateFlow<ErrorAction.ShowErrorAction?>(null)
    val error: StateFlow<ErrorAction.ShowErrorAction?> = _error

    override fun onAction(action: Action) {
        // Actions of any other type fall through the when and do nothing.
        when (action) {
            is ErrorAction.ShowErrorAction -> _error.value = action
            ErrorAction.RetryAction -> masterBrain.onAction(BrainAction.NavigateAction(null, NavigationItems.HOME, NavigationItems.HOME, null, false))
        }
    }

    override suspend fun onBrainEvent(event: Event) {
    }
}
