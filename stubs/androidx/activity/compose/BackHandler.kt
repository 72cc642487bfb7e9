// Stand-in for activity-compose's BackHandler (see README): while its call site is reached and it is
// enabled, Back calls [onBack] instead of the activity's own handling; the newest handler wins.
package androidx.activity.compose

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) {
    val callback = remember {
        object : OnBackPressedCallback(enabled) {
            var action = onBack
            override fun handleOnBackPressed() = action()
        }
    }
    SideEffect {
        callback.isEnabled = enabled
        callback.action = onBack
    }
    // Casts LocalContext to the owner, whereas activity-compose reads
    // LocalOnBackPressedDispatcherOwner.
    val owner = LocalContext.current as OnBackPressedDispatcherOwner
    DisposableEffect(owner) {
        owner.onBackPressedDispatcher.addCallback(callback)
        onDispose { callback.remove() }
    }
}
