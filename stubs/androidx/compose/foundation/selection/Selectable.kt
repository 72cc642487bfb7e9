// Stand-in for Compose foundation's selectable modifier (see README): a click the screen reaches,
// and the selected flag the dump shows.
package androidx.compose.foundation.selection

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.flag

/**
 * role is dropped, and selection adds only a flag, with no selection semantics.
 */
fun Modifier.selectable(selected: Boolean, enabled: Boolean = true, role: Any? = null, onClick: () -> Unit): Modifier =
    clickable(enabled = enabled, onClick = onClick).let { if (selected) it.flag("selected") else it }
