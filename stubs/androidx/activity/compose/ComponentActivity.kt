// Stand-in for androidx.activity:activity-compose (see README): the activity's content view is a
// ComposeView that composes the given content.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    // Always sets a new ComposeView, whereas activity-compose reuses one already set as content.
    setContentView(ComposeView(this).apply { setContent(content) })
}
