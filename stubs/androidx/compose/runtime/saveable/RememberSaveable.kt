// Stand-in for Compose's rememberSaveable (see README): the value is remembered as remember keeps
// it; nothing is saved across an activity's recreation.
package androidx.compose.runtime.saveable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * key is ignored here, unlike Compose, where it names the saved entry.
 */
@Composable
fun <T : Any> rememberSaveable(vararg inputs: Any?, key: String? = null, init: () -> T): T = remember(*inputs, calculation = init)
