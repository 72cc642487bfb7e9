// Stand-in for androidx.navigation's controller and back stack (see README), which navigation-compose
// drives: routes name destinations; each entry of the back stack owns a ViewModelStore and a
// lifecycle, RESUMED on top, CREATED below, DESTROYED once popped (its view models cleared then).
package androidx.navigation

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class NavDestination(val route: String?)

class NavBackStackEntry internal constructor(val destination: NavDestination, val arguments: Bundle?) : LifecycleOwner, ViewModelStoreOwner {
    private val registry = LifecycleRegistry(this)
    override val viewModelStore = ViewModelStore()
    override fun getLifecycle(): Lifecycle = registry

    internal fun moveTo(state: Lifecycle.State) {
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        registry.currentState = state
        if (state == Lifecycle.State.DESTROYED) viewModelStore.clear()
    }
}

class NavOptionsBuilder {
    var launchSingleTop = false
    internal var popUpTo: String? = null
    internal var inclusive = false

    fun popUpTo(route: String, popUpToBuilder: PopUpToBuilder.() -> Unit = {}) {
        popUpTo = route
        inclusive = PopUpToBuilder().apply(popUpToBuilder).inclusive
    }
}

class PopUpToBuilder {
    var inclusive = false
    var saveState = false
}

open class NavController {
    internal val stack = mutableStateOf(listOf<NavBackStackEntry>())

    /** The host's lifecycle state, which caps the top entry's. */
    internal var hostState = Lifecycle.State.RESUMED
        set(value) {
            field = value
            settle()
        }

    val currentBackStackEntry: NavBackStackEntry? get() = stack.value.lastOrNull()
    val previousBackStackEntry: NavBackStackEntry? get() = stack.value.dropLast(1).lastOrNull()
    val currentDestination: NavDestination? get() = currentBackStackEntry?.destination

    fun navigate(route: String, builder: NavOptionsBuilder.() -> Unit = {}) {
        val options = NavOptionsBuilder().apply(builder)
        var entries = stack.value
        options.popUpTo?.let { target ->
            val at = entries.indexOfLast { it.destination.route == target }
            if (at >= 0) entries = entries.subList(0, if (options.inclusive) at else at + 1)
        }
        if (!(options.launchSingleTop && entries.lastOrNull()?.destination?.route == route)) {
            // Any route gets an entry here, even one no graph declares; androidx.navigation throws
            // IllegalArgumentException for a route it cannot find.
            entries = entries + NavBackStackEntry(NavDestination(route), null)
        }
        set(entries)
    }

    fun popBackStack(): Boolean {
        // The last entry is always kept here; androidx.navigation's popBackStack can pop the start
        // destination too and leave the stack empty.
        if (stack.value.size <= 1) return false
        set(stack.value.dropLast(1))
        return true
    }

    /**
     * saveState is not read, so nothing is kept for a later restore as androidx.navigation does.
     */
    fun popBackStack(route: String, inclusive: Boolean, saveState: Boolean = false): Boolean {
        val at = stack.value.indexOfLast { it.destination.route == route }
        if (at < 0) return false
        set(stack.value.subList(0, if (inclusive) at else at + 1))
        return true
    }

    private fun set(entries: List<NavBackStackEntry>) {
        stack.value.filter { it !in entries }.forEach { it.moveTo(Lifecycle.State.DESTROYED) }
        stack.value = entries
        settle()
    }

    private fun settle() {
        val entries = stack.value
        entries.forEachIndexed { i, entry ->
            val state = if (i == entries.lastIndex) hostState else minOf(hostState, Lifecycle.State.CREATED)
            entry.moveTo(state)
        }
    }
}

class NavHostController : NavController()
