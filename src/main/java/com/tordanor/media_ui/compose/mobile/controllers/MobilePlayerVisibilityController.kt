/*
 * Shows and auto-hides player controls through one Compose state, visibilityState. Every update
 * goes through setLastVisibleStatePair, which cancels the pending hide timer and then accepts or
 * rejects the new state. For an accepted state that does not block hiding, it starts a timer that
 * hides after defaultTime milliseconds, 5000 by default. lastVisibleStatePair records the last
 * accepted request and decides whether the next one may replace a blocking state.
 */
package com.tordanor.media_ui.compose.mobile.controllers

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MobilePlayerVisibilityController @JvmOverloads constructor(private val scope: CoroutineScope, private val defaultTime: Long = 5000) {

    private var timerJob: Job? = null
    private val _visibleState = mutableStateOf<VisibilityState>(VisibilityState.Hide)
    val visibilityState: State<VisibilityState> = _visibleState
    private var lastVisibleStatePair: Triple<Boolean, VisibilityState, Boolean> = Triple(false, VisibilityState.Hide, false) // isImmediately, state, isForced

    /**
     * Forced and immediate, so it is accepted from any state and ends at Hide.
     */
    fun hideImmediately() = setLastVisibleStatePair(Triple(true, VisibilityState.Hide, true))

    fun restartTimer() {
        val currentState = visibilityState.value
        // A state that blocks hiding leaves the timer alone. Otherwise any previous timer is
        // cancelled and the countdown starts over.
        if (currentState.isBlockToHide.not()) {
            timerJob?.cancel()
            timerJob = scope.launch(Dispatchers.Main) {
                delay(defaultTime)
                _visibleState.value = VisibilityState.Hide
                lastVisibleStatePair = lastVisibleStatePair.copy(first = false, second = VisibilityState.Hide, third = false)
            }
        }
    }

    fun setLastVisibleStatePair(newState: Triple<Boolean, VisibilityState, Boolean>) {
        // The timer is cancelled even when the new state is rejected, so a rejected request leaves
        // the current state shown with no countdown.
        timerJob?.cancel()
        // A request is accepted when the new state has the same class as the last one, the last
        // state does not block hiding, the request is forced, or the new state is BarRewind. For
        // example, a non-forced request for another class is dropped while a blocking state is
        // last.
        if (lastVisibleStatePair.second::class.java == newState.second::class.java || (!lastVisibleStatePair.second.isBlockToHide || newState.third || newState.second is VisibilityState.BarRewind)) {
            lastVisibleStatePair = newState
            if (visibilityState.value != newState.second) {
                _visibleState.value = newState.second
            }
            // An immediate request hides at once, but lastVisibleStatePair still keeps the
            // requested state.
            if (newState.first) {
                _visibleState.value = VisibilityState.Hide
            } else if (visibilityState.value.isBlockToHide.not()) {
                timerJob = scope
                    .launch(Dispatchers.Main) {
                        delay(defaultTime)
                        _visibleState.value = VisibilityState.Hide
                        lastVisibleStatePair = Triple(false, VisibilityState.Hide, false)
                    }
            }
        }
    }

    fun updateLastPressedButtonTime(visibilityState: VisibilityState) {
        // Non-forced, so it is dropped while a blocking state of another class is last.
        setLastVisibleStatePair(Triple(false, visibilityState, false))
    }

    fun updateState(state: VisibilityState) {
        // Forced, so it always replaces the current state.
        setLastVisibleStatePair(Triple(false, state, true))
    }
}
