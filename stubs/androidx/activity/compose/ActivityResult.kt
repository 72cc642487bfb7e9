// Stand-in for activity-compose's rememberLauncherForActivityResult (see README): the launcher is
// registered with the activity's result registry while its call site is reached; results go to
// the newest onResult.
package androidx.activity.compose

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.util.UUID

private class Registered<O>(var onResult: (O) -> Unit) {
    lateinit var launcher: ActivityResultLauncher<*>
}

@Suppress("UNCHECKED_CAST")
@Composable
fun <I, O> rememberLauncherForActivityResult(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ActivityResultLauncher<I> {
    // Casts LocalContext to the owner, whereas activity-compose reads
    // LocalActivityResultRegistryOwner.
    val registry = (LocalContext.current as ActivityResultRegistryOwner).activityResultRegistry
    val registered = remember {
        Registered(onResult).also { holder -> holder.launcher = registry.register(UUID.randomUUID().toString(), contract) { holder.onResult(it) } }
    }
    SideEffect { registered.onResult = onResult }
    DisposableEffect(registered) { onDispose { registered.launcher.unregister() } }
    return registered.launcher as ActivityResultLauncher<I>
}
