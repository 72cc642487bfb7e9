// Stand-in for Compose foundation's keyboard options and actions (see README): the keyboard a field
// asks for, and what its action key does; no keyboard opens.
package androidx.compose.foundation.text

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

/**
 * imeAction defaults to Next here, not to Compose's default ime action.
 */
class KeyboardOptions(val capitalization: Any? = null, val autoCorrect: Boolean = true, val keyboardType: KeyboardType = KeyboardType.Text, val imeAction: ImeAction = ImeAction.Next) {
    companion object {
        val Default = KeyboardOptions()
    }
}

class KeyboardActionScope

class KeyboardActions(
    val onDone: (KeyboardActionScope.() -> Unit)? = null,
    val onGo: (KeyboardActionScope.() -> Unit)? = null,
    val onNext: (KeyboardActionScope.() -> Unit)? = null,
    val onPrevious: (KeyboardActionScope.() -> Unit)? = null,
    val onSearch: (KeyboardActionScope.() -> Unit)? = null,
    val onSend: (KeyboardActionScope.() -> Unit)? = null,
) {
    companion object {
        val Default = KeyboardActions()
    }
}
