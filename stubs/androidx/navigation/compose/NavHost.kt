// Stand-in for navigation-compose (see README): NavHost composes the top entry of its controller's
// back stack with that entry as the lifecycle owner; Back pops the stack while it holds more than one.
package androidx.navigation.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.layout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class NavGraphBuilder {
    internal val destinations = mutableMapOf<String, @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit>()

    fun composable(route: String, content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) {
        destinations[route] = content
    }
}

@Composable
fun rememberNavController(): NavHostController = remember { NavHostController() }

@Composable
fun NavHost(navController: NavHostController, startDestination: String, modifier: Modifier = Modifier, builder: NavGraphBuilder.() -> Unit) {
    val graph = NavGraphBuilder().apply(builder)
    if (navController.currentBackStackEntry == null) navController.navigate(startDestination)
    val host = LocalLifecycleOwner.current
    DisposableEffect(navController, host) {
        val observer = LifecycleEventObserver { _, _ -> navController.hostState = host.lifecycle.currentState }
        host.lifecycle.addObserver(observer)
        onDispose { host.lifecycle.removeObserver(observer) }
    }
    BackHandler(navController.previousBackStackEntry != null) { navController.popBackStack() }
    val entry = navController.currentBackStackEntry ?: return
    layout("NavHost", modifier) {
        key(entry) {
            // Only the lifecycle owner is provided; navigation-compose also provides the entry as
            // the ViewModelStoreOwner and SavedStateRegistryOwner.
            CompositionLocalProvider(LocalLifecycleOwner provides entry) {
                // A route with no composable in the graph shows nothing here.
                graph.destinations[entry.destination.route]?.invoke(AnimatedContentScope, entry)
            }
        }
    }
}
