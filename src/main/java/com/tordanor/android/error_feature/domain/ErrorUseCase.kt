package com.tordanor.android.error_feature.domain

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed class ErrorAction : Action {
    /** Comes with a navigation to the error screen: the error, with the server's message if any. */
    class ShowErrorAction(val error: InternalErrorResult?, val message: String? = null) : ErrorAction()
}

/**
 * The error screen: the error the brain navigated to it with.
 */
class ErrorUseCase : BaseUseCase {
    private val _error = MutableStateFlow<ErrorAction.ShowErrorAction?>(null)
    val error: StateFlow<ErrorAction.ShowErrorAction?> = _error

    override fun onAction(action: Action) {
        if (action is ErrorAction.ShowErrorAction) _error.value = action
    }

    override suspend fun onBrainEvent(event: Event) {
    }
}
