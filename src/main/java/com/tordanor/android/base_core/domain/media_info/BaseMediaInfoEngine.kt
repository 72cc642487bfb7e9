package com.tordanor.android.base_core.domain.media_info

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

// Runs the action after initialDelay; repeats it every repeatMillis while active, or once if repeatMillis <= 0
fun CoroutineScope.launchPeriodicAsync(repeatMillis: Long, action: suspend () -> Unit, initialDelay: Long): Deferred<Unit> = this.async {
    delay(initialDelay)
    if (repeatMillis > 0) {
        // The loop ends when the scope is cancelled. An exception from the action ends it too and
        // fails the Deferred.
        while (isActive) {
            action()
            // The period runs from the end of each action, so the real interval is the action time
            // plus repeatMillis.
            delay(repeatMillis)
        }
    } else {
        action()
    }
}

// Same as launchPeriodicAsync, but waits on the IO dispatcher and runs the action on the main dispatcher
fun CoroutineScope.launchPeriodicAsyncWithDispatcherIO(repeatMillis: Long, action: suspend () -> Unit, initialDelay: Long): Deferred<Unit> =
    this.async {
        withContext(Dispatchers.IO) {
            delay(initialDelay)
            if (repeatMillis > 0) {
                while (isActive) {
                    // Each run hops to the main dispatcher, while the delays stay on IO.
                    withContext(Dispatchers.Main) { action() }
                    delay(repeatMillis)
                }
            } else {
                withContext(Dispatchers.Main) { action() }
            }
        }
    }
