// Stand-in for Compose UI's LocalInputModeManager (see README): the device's input mode, and the
// facade the compiled form reaches it through.
package androidx.compose.ui.platform

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.input.InputModeManagerImpl

/**
 * With no provider, this stub gives a default manager; Compose throws instead.
 */
val LocalInputModeManager = staticCompositionLocalOf<InputModeManager> { InputModeManagerImpl.forDevice() }

object CompositionLocalsKt {
    @JvmField
    val LocalInputModeManager = androidx.compose.ui.platform.LocalInputModeManager

    @JvmField
    val LocalFocusManager = androidx.compose.ui.platform.LocalFocusManager
}
