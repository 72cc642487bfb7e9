// Stand-in for Compose runtime's one-key LaunchedEffect (see README), which callers name as key1:
// the same effect as the one with its keys listed.
package androidx.compose.runtime

import kotlinx.coroutines.CoroutineScope

@Composable
fun LaunchedEffect(key1: Any?, block: suspend CoroutineScope.() -> Unit) = LaunchedEffect(*arrayOf(key1), block = block)
