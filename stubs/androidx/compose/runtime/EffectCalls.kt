// Stand-in for Compose runtime's LaunchedEffect as compiled code calls it, with its composer (see
// README): the stand-in's own effect.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) = LaunchedEffect(key1, block = block)
