/*
 * Builds the app's object graph once: the network and preference gateways, the repositories over
 * the backend API, the use cases over those, then the view model factory, media engine, Google TV
 * manager and connection engine. Field initialisers run top to bottom, so each one may use only
 * those declared above it, and init runs after all of them. init registers each use case with the
 * master brain under its navigation item, publishes the connection engine through the top-level
 * property and starts the sign-in collector.
 */
package com.tordanor.android.di

import android.content.Context
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.connectionEngine
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvUseCase
import com.tordanor.android.base_ui.di.ApplicationComponent
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.epg_core.EpgUseCase
import com.tordanor.android.error_feature.domain.ErrorUseCase
import com.tordanor.android.isDeviceTVBox
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_core.SectionUseCase
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.repository.TVRepositoryImpl
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.bundle.BundleRepositoryImpl
import com.tordanor.android.repository.carousels.repository.CarouselsRepositoryImpl
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.gateways.net.BackendApi
import com.tordanor.android.repository.live_event.LiveEventRepositoryImpl
import com.tordanor.android.repository.login.LoginNetSource
import com.tordanor.android.repository.login.LoginRepository
import com.tordanor.android.repository.login.LoginSharedPrefDataSource
import com.tordanor.android.repository.main_screen.MainScreenNetSource
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import com.tordanor.android.repository.network.ConnectionEngineImpl
import com.tordanor.android.repository.partners.PartnersContentRepositoryImpl
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.media_ui.compose.MediaEngineProvider
import kotlinx.coroutines.launch

/**
 * The app's long-lived objects, made once and handed to those that need them. The brain knows
 * each use case by the part of the app it serves.
 */
class ApplicationComponentImpl(context: Context) : ApplicationComponent, MediaEngineProvider {
    val apiGet = ApiGet()
    val sharedPreferencesGet = SharedPreferencesGet(context)
    val masterBrain = MasterBrain()
    /**
     * One BackendApi over apiGet is shared by every repository and several use cases.
     */
    val api = BackendApi(apiGet)
    /**
     * The same ChannelModel instance goes to both the TV and the EPG use cases.
     */
    private val channelModel = ChannelModel()
    /**
     * One TV repository is shared by the main-screen repository and the TV, EPG and catch-up use
     * cases.
     */
    val tvRepository = TVRepositoryImpl(api)
    val bundleRepository = BundleRepositoryImpl(BundleNetSource(api))
    private val partnersRepository = PartnersContentRepositoryImpl(api)
    /**
     * Used twice: inside the main-screen repository and directly by MainScreenUseCase.
     */
    private val mainScreenNetSource = MainScreenNetSource(api)
    private val mainScreenRepository = MainScreenRepositoryImpl(
        tvRepository,
        VodRepositoryImpl(api),
        CarouselsRepositoryImpl(api),
        LiveEventRepositoryImpl(api),
        bundleRepository,
        partnersRepository,
        mainScreenNetSource
    )

    /**
     * The login repository reads stored values through the shared preferences gateway and calls
     * the backend through the shared api.
     */
    val loginUseCase = LoginUseCase(LoginRepository(LoginSharedPrefDataSource(sharedPreferencesGet), LoginNetSource(api)), masterBrain)
    val mainScreenUseCase = MainScreenUseCase(mainScreenRepository, mainScreenNetSource, partnersRepository, masterBrain)
    val tvUseCase = TvUseCase(channelModel, tvRepository, masterBrain)
    val epgUseCase = EpgUseCase(tvRepository, channelModel, masterBrain)
    val myListUseCase = MyListUseCase(api, masterBrain)
    val moviesUseCase = MoviesUseCase(api, mainScreenRepository, masterBrain)
    val tvShowUseCase = TvShowUseCase(api, mainScreenRepository, masterBrain)
    /**
     * The three SectionUseCase instances differ only in their first argument; each is registered
     * under its own navigation item in init.
     */
    val liveEventsUseCase = SectionUseCase("liveEvents", api, mainScreenRepository, masterBrain)
    val bundlesUseCase = SectionUseCase("bundles", api, mainScreenRepository, masterBrain)
    val globalSearchUseCase = SectionUseCase("search", api, mainScreenRepository, masterBrain)
    /**
     * Takes only the TV repository and, unlike the other use cases, not the master brain.
     */
    val catchupUseCase = CatchupUseCase(tvRepository)
    val errorUseCase = ErrorUseCase(masterBrain)
    /**
     * Gets this before the fields below are set; ViewModelFactory only stores the reference and
     * reads the use cases in create, after construction has finished.
     */
    val viewModelFactory = ViewModelFactory(this)
    val mediaEngine = MediaEngineImpl(context)
    val googleTvManager = GoogleTvManager(context, GoogleTvUseCase(api))
    val connection = ConnectionEngineImpl(api)
    /**
     * Read once at startup and handed to the TV box settings view model.
     */
    val appVersion: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Always returns the one engine made above, so every caller shares it.
     */
    override fun provideMediaEngine() = mediaEngine

    init {
        // Publishes this component's engine through the top-level connectionEngine property, for
        // code with no reference to the component.
        connectionEngine = connection
        // Each navigation item gets exactly one use case; the screens reach them through the
        // master brain by item.
        masterBrain.register(NavigationItems.LOGIN, loginUseCase)
        masterBrain.register(NavigationItems.HOME, mainScreenUseCase)
        masterBrain.register(NavigationItems.TV_MAIN_SCREEN, tvUseCase)
        masterBrain.register(NavigationItems.EPG, epgUseCase)
        masterBrain.register(NavigationItems.MY_LIST_MAIN, myListUseCase)
        masterBrain.register(NavigationItems.MOVIE_MAIN, moviesUseCase)
        masterBrain.register(NavigationItems.TV_SHOW, tvShowUseCase)
        masterBrain.register(NavigationItems.LIVE_EVENTS_MAIN, liveEventsUseCase)
        masterBrain.register(NavigationItems.BUNDLE_LIST, bundlesUseCase)
        masterBrain.register(NavigationItems.GLOBAL_SEARCH, globalSearchUseCase)
        masterBrain.register(NavigationItems.CATCH_UP, catchupUseCase)
        masterBrain.register(NavigationItems.ERROR, errorUseCase)
        // A TV box publishes its rows on the Google TV home screen after each sign-in.
        googleTvManager.scope.launch { masterBrain.logins.collect { if (context.isDeviceTVBox()) googleTvManager.loadRows() } }
    }

    /**
     * Gives the start activity the component's own apiGet and sharedPreferencesGet, so it uses the
     * same gateways as the repositories.
     */
    override fun inject(activity: StartActivity) {
        activity.apiGet = apiGet
        activity.sharedPreferencesGet = sharedPreferencesGet
    }
}
