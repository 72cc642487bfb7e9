// Stand-in for Compose UI's input mode (see README): a TV box (television UI mode) is in keyboard
// mode, other devices in touch mode.
package androidx.compose.ui.input

import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

@JvmInline
value class InputMode(val value: Int) {
    companion object {
        val Touch = InputMode(1)
        val Keyboard = InputMode(2)

        /** An input mode as the compiled form compares it. */
        fun equals_impl0(first: Int, second: Int) = first == second
    }
}

interface InputModeManager {
    val inputMode: InputMode
}

/**
 * The mode never changes after creation, unlike Compose, where it follows touch and key input and
 * can be requested.
 */
class InputModeManagerImpl(initialInputMode: InputMode) : InputModeManager {
    private val inputModeState: MutableState<InputMode> = mutableStateOf(initialInputMode)

    override val inputMode: InputMode get() = inputModeState.value

    companion object {
        /** The device's mode: keyboard on a TV box, else touch. */
        fun forDevice(configuration: Configuration = Resources.getSystem().configuration): InputModeManagerImpl {
            val type = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK
            return InputModeManagerImpl(if (type == Configuration.UI_MODE_TYPE_TELEVISION) InputMode.Keyboard else InputMode.Touch)
        }
    }
}
