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

interface IntState : State<Int> {
    val intValue: Int
    override val value: Int get() = intValue
}

interface MutableIntState : IntState, MutableState<Int> {
    override var intValue: Int
    override var value: Int
        get() = intValue
        set(value) {
            intValue = value
        }
}

fun mutableIntStateOf(value: Int): MutableIntState = SnapshotMutableIntStateImpl(value)

class SnapshotMutableIntStateImpl(value: Int) : MutableIntState {
    private val state = SnapshotMutableState(value)
    override var intValue: Int
        get() = state.value
        set(value) {
            state.value = value
        }
}

/** A state whose value [calculation] computes from other states at each read. */
fun <T> derivedStateOf(calculation: () -> T): State<T> = object : State<T> {
    // The calculation runs again at every read and nothing is cached, while Compose keeps the
    // result until a state it read changes.
    override val value: T get() = calculation()
}
