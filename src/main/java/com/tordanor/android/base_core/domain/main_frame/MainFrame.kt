package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

sealed class BrainAction {
    /** Shows target, in the part of the app that group names, and hands action to that part's use case. */
    class NavigateAction(
        val args: Any?,
        val target: NavigationItems,
        val group: NavigationItems,
        val action: Action?,
        val isBack: Boolean
    ) : BrainAction()

    object LoginDoneAction : BrainAction()

    object ReLoginFinishedAction : BrainAction()
}

sealed class BrainEvent : Event {
    object PreNavigationSetupEvent : BrainEvent()

    object PreNavigationClearingEvent : BrainEvent()

    object ClearEvent : BrainEvent()
}

/**
 * Knows where the app is, navigates on the use cases' behalf, and passes events to all of them.
 */
class MasterBrain {
    private val useCases = ConcurrentHashMap<NavigationItems, BaseUseCase>()
    private val _destination = MutableStateFlow(NavigationItems.LOGIN_BEGIN)
    val destination: StateFlow<NavigationItems> = _destination

    fun register(group: NavigationItems, useCase: BaseUseCase) {
        useCases[group] = useCase
    }

    fun onAction(action: BrainAction) {
        when (action) {
            is BrainAction.NavigateAction -> {
                _destination.value = action.target
                action.action?.let { useCases[action.group]?.onAction(it) }
            }
            BrainAction.LoginDoneAction, BrainAction.ReLoginFinishedAction -> _destination.value = NavigationItems.HOME
        }
    }

    suspend fun sendEvent(event: Event) {
        useCases.values.forEach { it.onBrainEvent(event) }
    }
}
