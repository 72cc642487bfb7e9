// Stand-in for Jetpack Compose's snapshot state (see README): a write that changes the value
// schedules a recomposition of every live Composition.
package androidx.compose.runtime

import kotlin.reflect.KProperty

interface State<out T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

fun <T> mutableStateOf(value: T): MutableState<T> = SnapshotMutableState(value)

private class SnapshotMutableState<T>(@Volatile private var current: T) : MutableState<T> {
    override var value: T
        get() = current
        set(value) {
            if (value != current) {
                current = value
                Composition.invalidateAll()
            }
        }
}

operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}
