// Stand-in for a facade the shrinker merged into Material 3's Card file (see README): the compiled
// form makes its states through it.
package androidx.compose.material3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object CardKt {
    fun <T> `mutableStateOf$default`(value: T): MutableState<T> = mutableStateOf(value)
}
