/*
 * Shows one set-top-box screen per numeric destination id and gives it a view model kept in the
 * navigation back stack entry's store. invoke picks the screen by id and calls generate for the
 * matching view model class. generate builds a provider over the entry's ViewModelStore with the
 * injected factory, fetches the view model under a key made from the class name, and registers it
 * as an observer of the current composition's lifecycle. The view model therefore lives as long as
 * the back stack entry, not as long as the composition.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import com.tordanor.android.base_ui.bundles.stb.StbBundlesListScreen
import com.tordanor.android.catchup_ui.presentation.stb.compose.StbCatchupScreen
import com.tordanor.android.epg_ui.presentation.stb.StbEpgScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.StbMainScreen
import com.tordanor.android.my_list_ui.stb.compose.StbMyListScreen
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsScreen
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvScreen

import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.global_search.compose.StbGlobalSearchScreen
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.compose.StbLiveEventsScreen
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbMoviesScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.StbTvShowsScreen

import kotlin.reflect.KClass

/**
 * Holds the factory and id for one destination; each invocation draws its view model from the
 * store of the entry passed in.
 */
class ActivityScreenMainAppDestination(
   private val viewModelFactory: ViewModelProvider.Factory,
   // Selects which screen this navigation destination shows.
   private val destinationId: Int
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Ids 0 to 9 each map to one screen; any other value, such as 10 or -1, falls through to
        // the catchup screen.
        when (destinationId) {
            0 -> StbEpgScreen(generate(entry, StbEpgViewModel::class))
            1 -> StbMyListScreen(generate(entry, StbMyListViewModel::class))
            2 -> StbBundlesListScreen(generate(entry, StbBundleViewModel::class))
            3 -> StbGlobalSearchScreen(generate(entry, StbGlobalSearchViewModel::class))
            4 -> StbTvScreen(generate(entry, StbTvViewModel::class))
            5 -> StbMoviesScreen(generate(entry, StbMoviesViewModel::class))
            6 -> StbTvShowsScreen(generate(entry, StbTvShowViewModel::class))
            7 -> StbMainScreen(generate(entry, StbMainViewModel::class))
            8 -> StbSettingsScreen(generate(entry, StbSettingsViewModel::class))
            9 -> StbLiveEventsScreen(generate(entry, StbLiveEventsViewModel::class))
            else -> StbCatchupScreen(generate(entry, StbCatchupViewModel::class))
        }
    }

    @Composable
    private fun <VM> generate(
        entry: NavBackStackEntry,
        key: KClass<VM>
    ): VM where VM : ViewModel, VM : LifecycleObserver {
        // CreationExtras.Empty means the factory's create receives no extras, so anything a view
        // model needs must come from the factory itself.
        val provider = ViewModelProvider(entry.viewModelStore, viewModelFactory, CreationExtras.Empty)
        // Local and anonymous classes have no qualified name, so they are rejected before any
        // lookup.
        val qualifiedName = key.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key depends only on the class, so recompositions for the same entry get the stored
        // instance instead of creating a new one.
        val viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", key)
        // This runs on every recomposition; LifecycleRegistry ignores an observer that is already
        // registered, so it is not added twice.
        LocalLifecycleOwner.current.lifecycle.addObserver(viewModel)
        return viewModel
    }

}
