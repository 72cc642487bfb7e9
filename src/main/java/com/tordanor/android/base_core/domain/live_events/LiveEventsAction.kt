package com.tordanor.android.base_core.domain.live_events

import com.tordanor.android.base_core.domain.Action

/** What the live events' player asks for. */
sealed class LiveEventsAction : Action {
    /** The event to play instead of the selected one. */
    class SelectItemAction(val item: LiveEvent) : LiveEventsAction()

    /** Leave the player; [isSystemBack] when the system's Back asked for it. */
    class OnBackAction(val isSystemBack: Boolean) : LiveEventsAction()
}
