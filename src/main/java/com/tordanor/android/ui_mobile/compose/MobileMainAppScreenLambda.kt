/*
 * Maps an integer destination id to the composable content for a navigation destination. The
 * returned lambda evaluates its branch each time the entry's content composes. Each branch asks a
 * ViewModelProvider for a view model class, adds that model as an observer of the composition's
 * current lifecycle and passes it to a screen along with the exit-dialog callback. Some branches
 * also call resetPlayerIfNeed on the media controller taken from the composition before the screen
 * appears.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import com.tordanor.android.epg_ui.presentation.mobile.compose.MobileEpgScreen
import com.tordanor.android.settings_ui.presentation.mobile.compose.MobileSettingsScreen

import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchScreen
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.error_feature.presentation.mobile.compose.MobileErrorScreen
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.compose.MobileLiveEventsScreen
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.mobile.compose.LoginScreen
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.MobileTvScreen
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.MobileTvShowsScreen

import com.tordanor.android.catchup_ui.presentation.mobile.compose.MobileCatchupScreen

import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenComponent
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.MobileMoviesScreen

/**
 * Builds the content of a navigation destination. Each destination obtains its view model
 * from the back stack entry's store, registers it as a lifecycle observer and shows its screen.
 */
internal fun MobileMainAppScreenLambda(
    viewModelFactory: () -> ViewModelProvider.Factory,
    showExitDialogLambda: () -> Unit,
    destinationId: Int,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    when (destinationId) {
        // The id is captured when the lambda is built, so one destination always renders the same
        // branch. Ids 0 through 9 each have their own branch.
        0 -> {
            // The factory function is invoked on every composition, but the provider reuses any
            // model of this class already held in the entry's store, so the factory's result only
            // matters the first time. Because the store belongs to the back stack entry, the model
            // lives as long as that entry.
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileLoginViewModel::class]
            // This runs again on each recomposition. The androidx lifecycle registry ignores an
            // observer that is already registered, so repeated calls add no duplicate callbacks.
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            LoginScreen(model, showExitDialogLambda)
        }
        1 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileGlobalSearchViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            // This branch, the error, main and settings branches pass the flags false, true,
            // false. The login, TV, movies, TV shows and live events branches and the fallback
            // make no call at all.
            LocalMediaController.current.resetPlayerIfNeed(false, true, false)
            MobileGlobalSearchScreen(model, showExitDialogLambda)
        }
        2 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileErrorViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            LocalMediaController.current.resetPlayerIfNeed(false, true, false)
            // Keying remember on the callback keeps the same wrapper instance across
            // recompositions until a different callback is passed in.
            val onExitDialog = remember(showExitDialogLambda) { { showExitDialogLambda() } }
            MobileErrorScreen(model, onExitDialog)
        }
        3 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileTvViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            MobileTvScreen(model, showExitDialogLambda)
        }
        4 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileMoviesViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            MobileMoviesScreen(model, showExitDialogLambda)
        }
        5 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileTvShowViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            MobileTvShowsScreen(model, showExitDialogLambda)
        }
        6 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileEpgViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            // Only the EPG branch passes true as the third flag.
            LocalMediaController.current.resetPlayerIfNeed(false, true, true)
            // The EPG screen receives the factory function itself as well as its model.
            MobileEpgScreen(model, viewModelFactory, showExitDialogLambda)
        }
        7 -> {
            // This branch uses the shared main-screen view model class rather than a
            // mobile-specific one, though it still comes from this entry's own store.
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MainScreenViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            LocalMediaController.current.resetPlayerIfNeed(false, true, false)
            MobileMainScreenComponent(model, showExitDialogLambda)
        }
        8 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileSettingsViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            LocalMediaController.current.resetPlayerIfNeed(false, true, false)
            MobileSettingsScreen(model, showExitDialogLambda)
        }
        9 -> {
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileLiveEventsViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            MobileLiveEventsScreen(model, showExitDialogLambda)
        }
        else -> {
            // Any id outside 0 to 9, including negative values, falls through to the catchup
            // screen rather than failing. A mistyped id therefore shows catchup content without
            // any error.
            val model = ViewModelProvider(entry.viewModelStore, viewModelFactory(), CreationExtras.Empty)[MobileCatchupViewModel::class]
            LocalLifecycleOwner.current.lifecycle.addObserver(model)
            MobileCatchupScreen(model, showExitDialogLambda)
        }
    }
}
