// Stand-in for Compose UI's Dialog (see README): the dialog's content is a Dialog node of the screen;
// Back, when the dialog allows it, calls its dismissal, and while it shows the D-pad moves the focus within it.
package androidx.compose.ui.window

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.layout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class DialogProperties(val dismissOnBackPress: Boolean = true, val dismissOnClickOutside: Boolean = true, val usePlatformDefaultWidth: Boolean = true)

@Composable
fun Dialog(onDismissRequest: () -> Unit, properties: DialogProperties = DialogProperties(), content: @Composable () -> Unit) {
    BackHandler(properties.dismissOnBackPress, onDismissRequest)
    /**
     * dismissOnClickOutside and usePlatformDefaultWidth are not read here; Compose's Dialog
     * honours both in its own window.
     */
    layout("Dialog", Modifier) { content() }
}
