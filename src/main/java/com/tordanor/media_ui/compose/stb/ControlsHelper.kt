/*
 * Keeps two observable values for the set-top box controls: whether they show, and the current
 * item's access properties. Each is exposed read-only as a StateFlow over a private
 * MutableStateFlow. Within this class, key presses and show() only ever set visibility to true.
 */
package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The STB player's controls: whether they show, and the playing item's access properties. */
class ControlsHelper {
    private val _isVisible = MutableStateFlow(false)
    val isVisible: StateFlow<Boolean> get() = _isVisible
    private val _itemAccessProperties = MutableStateFlow<ItemAccessProperties?>(null)
    val itemAccessProperties: StateFlow<ItemAccessProperties?> get() = _itemAccessProperties

    /** Follows the item's access properties while [scope] runs. */
    fun updateItemAccessPropertiesState(provider: () -> StateFlow<ItemAccessProperties>, scope: DefaultDomainScope) {
        // The provider is called once inside the launched coroutine, and its flow is collected
        // until the scope is cancelled; calling this twice starts two collectors writing the same
        // field.
        scope.launch { provider().collect { _itemAccessProperties.value = it } }
    }

    /** Shows the controls. */
    fun show() {
        _isVisible.value = true
    }

    /** A key pressed in the controls shows them; the first press only shows them (it is consumed). */
    fun onKeyEvent(keyEvent: KeyEvent): Boolean? {
        // Key-up and other event types return null, so the caller sees them as not handled here.
        if (keyEvent.type != KeyEventType.KeyDown) return null
        // Visibility is read before it is set, so only the press that reveals the controls returns
        // true; later presses return false.
        val wasHidden = !_isVisible.value
        _isVisible.value = true
        return wasHidden
    }
}
