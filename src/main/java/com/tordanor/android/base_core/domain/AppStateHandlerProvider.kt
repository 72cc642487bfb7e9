/*
 * Shares the active profile's name across the app as a StateFlow, with one handler for the whole
 * app.
 */
package com.tordanor.android.base_core.domain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AppStateHandlerProvider {
    val handler = AppStateHandler()
}

class AppStateHandler {
    private val _activeProfileName = MutableStateFlow<String?>(null)
    /**
     * A read-only view of the same flow, so only setNewActiveProfileName can change it.
     */
    val activeProfileName: StateFlow<String?> = _activeProfileName

    fun setNewActiveProfileName(name: String?) {
        _activeProfileName.value = name
    }
}
