// Stand-in for Compose foundation's Focusable file facade as the compiled form calls it (see README).
package androidx.compose.foundation

import androidx.compose.ui.Modifier

object FocusableKt {
    fun focusGroup(modifier: Modifier): Modifier = modifier.focusGroup()
}
