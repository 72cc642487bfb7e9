/*
 * Creates every screen's view model for ViewModelProvider from the component's shared objects.
 * create compares the requested class with each known view model class and builds that model with
 * the use cases, API or settings it needs, so the phone and TV box models of one screen receive
 * the same use case instances. An unknown class throws IllegalArgumentException naming it.
 */
package com.tordanor.android.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.epg_ui.presentation.mobile.MobileEpgViewModel
import com.tordanor.android.epg_ui.presentation.stb.StbEpgViewModel
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.tv_ui.presentation.stb.StbTvViewModel
import com.tordanor.android.settings_ui.presentation.mobile.MobileSettingsViewModel
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.vod_ui.presentation.mobile.movies.MobileMoviesViewModel
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.StbTvShowViewModel

/**
 * Makes the screens' view models with the component's use cases.
 */
class ViewModelFactory(private val component: ApplicationComponentImpl) : ViewModelProvider.Factory {
    /**
     * The unchecked cast holds because each branch builds exactly the class it compared against.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = with(component) {
        // Matching is by class equality, so a subclass of a listed view model is not matched and
        // falls to the exception.
        when (modelClass) {
            MobileLoginViewModel::class.java -> MobileLoginViewModel(loginUseCase)
            MainScreenViewModel::class.java -> MainScreenViewModel(mainScreenUseCase, tvUseCase, moviesUseCase, tvShowUseCase)
            // The TV box main screen also gets the catch-up use case, which the phone main screen
            // does not.
            StbMainViewModel::class.java -> StbMainViewModel(mainScreenUseCase, tvUseCase, catchupUseCase, moviesUseCase, tvShowUseCase)
            MobileEpgViewModel::class.java -> MobileEpgViewModel(epgUseCase, tvUseCase)
            StbEpgViewModel::class.java -> StbEpgViewModel(epgUseCase, tvUseCase)
            MobileMyListViewModel::class.java -> MobileMyListViewModel(myListUseCase)
            StbMyListViewModel::class.java -> StbMyListViewModel(myListUseCase)
            StbTvViewModel::class.java -> StbTvViewModel(tvUseCase)
            // The main frame gets the master brain and the API directly rather than a use case.
            MobileMainFrameViewModel::class.java -> MobileMainFrameViewModel(masterBrain, api)
            MobileTvViewModel::class.java -> MobileTvViewModel(tvUseCase)
            MobileMoviesViewModel::class.java -> MobileMoviesViewModel(moviesUseCase)
            MobileTvShowViewModel::class.java -> MobileTvShowViewModel(tvShowUseCase)
            // The phone and TV box catch-up view models share the one CatchupUseCase made by the
            // component.
            MobileCatchupViewModel::class.java -> MobileCatchupViewModel(catchupUseCase)
            MobileLiveEventsViewModel::class.java -> MobileLiveEventsViewModel(liveEventsUseCase)
            MobileGlobalSearchViewModel::class.java -> MobileGlobalSearchViewModel(globalSearchUseCase)
            MobileErrorViewModel::class.java -> MobileErrorViewModel(errorUseCase)
            MobileBundleViewModel::class.java -> MobileBundleViewModel(bundlesUseCase)
            // Phone settings get the API and the master brain, unlike the TV box settings, which
            // take the connection engine and the version name.
            MobileSettingsViewModel::class.java -> MobileSettingsViewModel(api, masterBrain)
            StbBundleViewModel::class.java -> StbBundleViewModel(bundlesUseCase)
            StbMoviesViewModel::class.java -> StbMoviesViewModel(moviesUseCase)
            StbTvShowViewModel::class.java -> StbTvShowViewModel(tvShowUseCase)
            StbLiveEventsViewModel::class.java -> StbLiveEventsViewModel(liveEventsUseCase)
            StbGlobalSearchViewModel::class.java -> StbGlobalSearchViewModel(globalSearchUseCase)
            // Only the TV box settings receive the connection engine and the version name read at
            // startup.
            StbSettingsViewModel::class.java -> StbSettingsViewModel(api, connection, appVersion)
            StbCatchupViewModel::class.java -> StbCatchupViewModel(catchupUseCase)
            else -> throw IllegalArgumentException("No view model $modelClass")
        }
    } as T
}
