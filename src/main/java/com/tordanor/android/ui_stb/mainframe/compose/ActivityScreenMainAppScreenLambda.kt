/*
 * Builds the main frame's Compose content as a (PaddingValues) -> Unit whose constructor carries
 * the frame's state holders, and keeps its NavHost on the route derived from the view model's
 * destination. Control goes one way: the bars and the player's Back call the view model's
 * navigate, the destination's route changes, and a LaunchedEffect moves the NavHost there,
 * replacing the section shown. The TV box and the phone use separate route tables and graphs, so
 * every route routeOf can return needs a composable in its platform's graph. On the TV box the
 * focus passes from the nav bar into the picked section through the entered state.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.requestFocus
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.playgo.android.R
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.isDeviceTVBox
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.compose.StbLoginScreen
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.di.AppTordanor
import com.tordanor.android.di.ApplicationComponentImpl
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.bannerItems
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_mobile.compose.MobileAnnouncementsScreen
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenGlobalKeyManager
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda10
import com.tordanor.android.ui_mobile.compose.MobileNotificationLambda
import com.tordanor.android.ui_mobile.compose.TabletAnnouncementsScreenContent
import com.tordanor.android.ui_mobile.compose.launchMobileAnnouncement
import com.tordanor.media_ui.compose.mobile.MobilePlayerScreen
import kotlinx.coroutines.delay

/**
 * The main frame's content: the NavHost of the sections, which follows the app's destination, the
 * bar of the sections once signed in, the exit dialog, the announcements and the notifications'
 * toast. A phone routes through [MobileMainAppScreenLambda] and [MobileMainAppScreenLambda10]: My
 * List, bundles, and the banner carousel's pages on the home.
 */
class ActivityScreenMainAppScreenLambda(
    private val mainFocusRequester: FocusRequester,
    private val navController: NavHostController,
    private val viewModelFactory: (() -> ViewModelProvider.Factory)?,
    private val exitParent: (() -> Unit)?,
    private val appViewModel: MobileMainFrameViewModel?,
    private val provideNavController: (() -> NavHostController)?,
    private val announcementsController: AnnouncementsController?,
    private val showExitDialog: MutableState<Boolean>?,
    private val showPermissionDialog: MutableState<Boolean>?,
    private val showExitDialogLambda: (() -> Unit)?,
) : (PaddingValues) -> Unit {

    override fun invoke(padding: PaddingValues) = content()

    @Composable
    private fun content() {
        val context = LocalContext.current
        // viewModelFactory, showExitDialogLambda and appViewModel must be set; the !! asserts
        // throw on null when the content first composes.
        val factory = viewModelFactory!!
        val exitDialog = showExitDialogLambda!!
        // Reading the destination through collectAsState recomposes the frame, and so recomputes
        // the route, on each new destination.
        val destination = appViewModel!!.destination.collectAsState().value
        val isTv = context.isDeviceTVBox()
        val route = routeOf(destination, isTv)
        // Remembered, so the nav bar's state and the value provided to LocalNavBarController stay
        // the same across recompositions.
        val navBar = remember { NavBarController() }
        // The route of a section picked on the bar, until its content has taken the focus.
        val entered = remember { mutableStateOf<String?>(null) }
        // Attached to the section's Box, so the focus can be sent into whatever the NavHost shows.
        val section = remember { FocusRequester() }
        // The application must be AppTordanor with an ApplicationComponentImpl component;
        // otherwise these casts throw ClassCastException.
        val component = (context.applicationContext as AppTordanor).applicationComponent as ApplicationComponentImpl
        val mediaEngine = component.mediaEngine
        val masterBrain = component.masterBrain
        // Everything below, every NavHost destination included, reads the localizator, the media
        // controller and the nav bar from these locals.
        CompositionLocalProvider(
            LocalAppLocalizator provides remember { AppLocalizator(context) },
            LocalMediaController provides mediaEngine,
            LocalNavBarController provides navBar,
        ) {
            // Back on a section opens the exit dialog (on a TV box, first the nav bar, then the
            // dialog); a screen's own Back handlers, added later, come first.
            BackHandler(navController.previousBackStackEntry == null) {
                // The handler is enabled only when no back stack entry lies below the current one,
                // which the single-entry navigation in the LaunchedEffect below keeps true at each
                // section.
                if (!isTv || navBar.isOpen.value) exitDialog() else navBar.updateNavBarState(true, null, false)
            }
            // While the linked UI blocks them, the frame takes the keys before the screens do.
            val linkUiBlocked = remember { MobileMainAppScreenGlobalKeyManager(appViewModel) }()
            // onPreviewKeyEvent sees a key before the children do; returning true from the blocked
            // flag consumes the key there.
            Column(modifier = Modifier.fillMaxSize().onPreviewKeyEvent { linkUiBlocked.value }) {
                // The focus enters the picked section once it shows an item; its default item, if any, takes it then.
                if (entered.value == navController.currentDestination?.route) SideEffect { if (section.requestFocus(FocusDirection.Enter)) entered.value = null }
                // The SideEffect above runs after each composition while entered matches the shown
                // route; if no item can take the focus yet, entered stays set and the next
                // composition tries again. weight(1f) gives the section all the height the bar
                // leaves.
                Box(modifier = Modifier.weight(1f).focusRequester(section)) {
                    NavHost(navController, startDestination = route) {
                        if (isTv) {
                            composable(STB_LOGIN) { entry ->
                                val login = ViewModelProvider(entry.viewModelStore, factory())[MobileLoginViewModel::class.java]
                                // The login view model lives in this entry's store, so it is
                                // cleared when the entry leaves the back stack, and it observes
                                // the entry's lifecycle.
                                LocalLifecycleOwner.current.lifecycle.addObserver(login)
                                StbLoginScreen(login)
                            }
                            // Routes "0" to "10" are exactly the ids stbRouteOf returns besides
                            // the login; each destination gets a factory from the provider.
                            for (id in 0..10) composable("$id") { entry -> ActivityScreenMainAppDestination(factory(), id)(this, entry) }
                            // Returning early keeps the phone's routes (my_list, bundles, player
                            // and the phone's ids) out of the TV graph, and stbRouteOf never
                            // targets them.
                            return@NavHost
                        }
                        // Home, id 7, is left out here and registered below together with its
                        // banner pages.
                        for (id in 0..10) if (id != HOME) composable("$id", MobileMainAppScreenLambda(factory, exitDialog, id))
                        // Home: the banner carousel's pages over the home's rows, with the home's view model.
                        composable("$HOME") { entry ->
                            val home = ViewModelProvider(entry.viewModelStore, factory())[MainScreenViewModel::class.java]
                            // One carousel page for each index of the home's banner items,
                            // composed ahead of the home's own content.
                            for (page in bannerItems(home).indices) MobileMainAppScreenLambda10(factory, 1)(this, page, currentComposer, 0)
                            MobileMainAppScreenLambda(factory, exitDialog, HOME)(this, entry)
                        }
                        // My List and bundles have named routes only on the phone; the TV box
                        // reaches them as routes "1" and "2".
                        composable(MY_LIST) { entry -> MobileMainAppScreenLambda10(factory, 0)(this, entry, currentComposer, 0) }
                        composable(BUNDLES) { entry -> MobileMainAppScreenLambda10(factory, 2)(this, entry, currentComposer, 0) }
                        composable(PLAYER) {
                            // Back leaves the player for the section that its item was opened from.
                            BackHandler { appViewModel.navigate(masterBrain.group) }
                            // The player reads the opened item from the brain, so its route takes
                            // no arguments, and a new opened item recomposes it.
                            MobilePlayerScreen(masterBrain.openedItem.collectAsState().value)
                        }
                    }
                }
                // The login checks differ by platform because "0" is the phone's login but the TV
                // box's EPG; each bar is hidden only on its own platform's login route.
                if (isTv) { if (route != STB_LOGIN) StbNavBar(appViewModel, navBar, route, entered) } else if (route != LOGIN) SectionsBar(appViewModel)
            }
            // A section opens where the app's destination is; the login stays below none.
            LaunchedEffect(route) {
                // Keyed on the route, so it runs once for each new route; the check skips
                // navigating when the NavHost already shows it, as on the first composition, where
                // the start destination is the route.
                if (navController.currentDestination?.route != route) {
                    // Popping the current destination inclusively leaves a single entry: going
                    // from "7" to "3" turns the stack [7] into [3], so Back at a section reaches
                    // the frame's handler. With no current destination the route itself is used.
                    navController.navigate(route) { popUpTo(navController.currentDestination?.route ?: route) { inclusive = true } }
                }
            }
            // The dialog shows while the state is true, and exitParent must then be non-null.
            if (showExitDialog?.value == true) ExitDialog(showExitDialog, exitParent!!)
            // The controller must be non-null; announcements are set up on every platform.
            Announcements(announcementsController!!, appViewModel, isTv)
            // The TV box shows them in its activity's notification view.
            if (!isTv) NotificationToast()
        }
    }

    /**
     * The phone's section bar: a tap only calls navigate, and the frame changes section when the
     * destination's route changes.
     */
    @Composable
    private fun SectionsBar(model: MobileMainFrameViewModel) {
        val localizator = LocalAppLocalizator.current
        Row {
            // Entries follow the order of SECTIONS.
            for ((item, name) in SECTIONS) {
                TextLabel1S14(localizator.translateStringRes(name), modifier = Modifier.clickable { model.navigate(item) })
            }
        }
    }

    /**
     * The TV box's navigation bar: the sections, down the side or along the top after
     * [AppConfigProvider]; open, the entry of the section showing has the focus, and a section
     * picked closes it and is [entered].
     */
    @Composable
    private fun StbNavBar(model: MobileMainFrameViewModel, navBar: NavBarController, route: String, entered: MutableState<String?>) {
        val localizator = LocalAppLocalizator.current
        // One requester per section in SECTIONS order, remembered so the same ones stay attached
        // to the entries.
        val requesters = remember { SECTIONS.map { FocusRequester() } }
        val items = @Composable {
            // Picking a section navigates, closes the bar with that item and sets entered to the
            // item's TV route, which the frame's SideEffect clears once the section's content has
            // the focus.
            SECTIONS.forEachIndexed { index, (item, name) ->
                val open = { model.navigate(item); navBar.updateNavBarState(false, item, false); entered.value = routeOf(item, true) }
                TextLabel1S14(localizator.translateStringRes(name), modifier = Modifier.dpadFocusable(onClick = open, requester = requesters[index]))
            }
        }
        // The bar's direction is read from the global config on each composition.
        if (AppConfigProvider.config.isVerticalNavBar) Column { items() } else Row { items() }
        // Keyed on the open flag, so it runs on each open and close, and only an open focuses the
        // entry of the route shown. Every TV route but the login maps to a section, such as route
        // "6" to TV_SHOW; a route without one would make indexOfFirst return -1 and the lookup
        // throw.
        LaunchedEffect(navBar.isOpen.value) { if (navBar.isOpen.value) requesters[SECTIONS.indexOfFirst { routeOf(it.first, true) == route }].requestFocus() }
    }

    @Composable
    private fun ExitDialog(showExitDialog: MutableState<Boolean>, exitParent: () -> Unit) {
        val localizator = LocalAppLocalizator.current
        // Dismissing the dialog or pressing Cancel clears the state; the confirm button calls
        // exitParent and leaves the state as it is.
        AlertDialog(
            onDismissRequest = { showExitDialog.value = false },
            confirmButton = { BaseMobileButton(text = localizator.translateStringRes(R.string.exit_confirm), onClick = exitParent) },
            dismissButton = { BaseMobileButton(text = localizator.translateStringRes(R.string.cancel), onClick = { showExitDialog.value = false }) },
            title = { TextLabel1S14(localizator.translateStringRes(R.string.exit_question)) },
        )
    }

    /** The provider's announcements, fed to the controller, in the TV box's, the phone's or the tablet's variant. */
    @Composable
    private fun Announcements(controller: AnnouncementsController, model: MobileMainFrameViewModel, isTv: Boolean) {
        // The scope lasts as long as this composable stays composed, so the collection launched
        // into it ends when the announcements leave the frame.
        val scope = rememberCoroutineScope()
        // Runs once when the composable enters, so one collector is started;
        // launchMobileAnnouncement returns at once, and the collection runs in scope, not in the
        // effect's own coroutine.
        LaunchedEffect(Unit) { launchMobileAnnouncement(scope, model, controller) }
        // Nothing is composed while the controller has no current announcement.
        if (controller.announcement.value != null) {
            if (isTv) AnnouncementsScreenVariant(controller, 0, 0)(currentComposer, 0)
            else if (isTablet()) TabletAnnouncementsScreenContent(controller)() else MobileAnnouncementsScreen(controller)
        }
    }

    /** NotificationEngine's notifications as a toast with their text and icon, for a few seconds. */
    @Composable
    private fun NotificationToast() {
        // The notification on screen, or null when none shows.
        val notificationData = remember { mutableStateOf<NotificationDTO?>(null) }
        // Placed before the early return, so the collector keeps running while no toast shows;
        // MobileNotificationLambda gets each notification along with the state to set.
        LaunchedEffect(Unit) { NotificationEngine.notificationFlow.collect { MobileNotificationLambda(notificationData)(it) } }
        // With no notification, composition stops here and nothing is drawn.
        val notification = notificationData.value ?: return
        // Keyed on the notification, so a new one restarts the 3000 ms timer; when the timer ends,
        // the toast clears.
        LaunchedEffect(notification) {
            delay(TOAST_MILLIS)
            notificationData.value = null
        }
        Row {
            Icon(painterResource(notification.icon), contentDescription = null)
            TextLabel1S14(LocalAppLocalizator.current.translateStringRes(notification.text))
        }
    }

    companion object {
        /**
         * LOGIN is the same string as destination id 0; STB_LOGIN is not numeric, so it never
         * equals one of the TV box's id routes, where "0" is EPG.
         */
        const val LOGIN = "0"
        const val STB_LOGIN = "login"
        /**
         * The home's id, kept as an Int for the phone's loop over ids.
         */
        private const val HOME = 7
        const val MY_LIST = "my_list"
        const val BUNDLES = "bundles"
        const val PLAYER = "player"
        private const val TOAST_MILLIS = 3000L

        /** The sections the bar lists, with their names. */
        private val SECTIONS = listOf(
            NavigationItems.HOME to R.string.section_home,
            NavigationItems.TV_MAIN_SCREEN to R.string.section_tv,
            NavigationItems.EPG to R.string.section_epg,
            NavigationItems.MOVIE_MAIN to R.string.section_movies,
            NavigationItems.TV_SHOW to R.string.section_tv_shows,
            NavigationItems.CATCH_UP to R.string.section_catch_up,
            NavigationItems.LIVE_EVENTS_MAIN to R.string.section_live_events,
            NavigationItems.MY_LIST_MAIN to R.string.section_my_list,
            NavigationItems.BUNDLE_LIST to R.string.section_bundles,
            NavigationItems.GLOBAL_SEARCH to R.string.section_search,
            NavigationItems.SETTINGS to R.string.section_settings,
        )

        /**
         * The route of a destination: the destination ids of [MobileMainAppScreenLambda] (0 login,
         * 1 search, 2 error, 3 TV, 4 movies, 5 TV shows, 6 EPG, 7 home, 8 settings, 9 live events,
         * 10 catch-up), My List, bundles, and the player of a channel or movie opened.
         */
        fun routeOf(item: NavigationItems, isTv: Boolean = false): String = if (isTv) stbRouteOf(item) else phoneRouteOf(item)

        /**
         * The route of a destination on a TV box: the ids of [ActivityScreenMainAppDestination]
         * (0 EPG, 1 My List, 2 bundles, 3 search, 4 TV, 5 movies, 6 TV shows, 7 home, 8 settings,
         * 9 live events, 10 catch-up), and its login.
         */
        private fun stbRouteOf(item: NavigationItems): String {
            // Checks run in order and the first match wins: GLOBAL_SEARCH and any name ending in
            // SEARCH give "3" before the TV_ and MOVIE prefixes are tried, and TV_SHOW is tried
            // before TV_, so TV_SHOW gives "6" and TV_MAIN_SCREEN "4"; anything unmatched, ERROR
            // included, gives home "7".
            val name = item.name
            return when {
                name.startsWith("LOGIN") || item == NavigationItems.CORE -> STB_LOGIN
                item == NavigationItems.EPG -> "0"
                item == NavigationItems.MY_LIST_MAIN || item == NavigationItems.LIBRARY -> "1"
                item == NavigationItems.BUNDLE_LIST -> "2"
                item == NavigationItems.GLOBAL_SEARCH || name.endsWith("SEARCH") -> "3"
                name.startsWith("TV_SHOW") -> "6"
                name.startsWith("TV_") -> "4"
                name.startsWith("MOVIE") || item == NavigationItems.VOD -> "5"
                name.startsWith("SETTINGS") || name.startsWith("GLOBAL_SETTINGS") -> "8"
                name.startsWith("LIVE_EVENTS") -> "9"
                name.startsWith("CATCH_UP") -> "10"
                else -> "7"
            }
        }

        /**
         * The same order of checks as on the TV box, with the phone's ids; HOME, ERROR and the
         * player items are matched first, so TV_PLAYER gives PLAYER, not the "3" its TV_ prefix
         * would pick.
         */
        private fun phoneRouteOf(item: NavigationItems): String {
            val name = item.name
            return when {
                name.startsWith("LOGIN") || item == NavigationItems.CORE -> LOGIN
                item == NavigationItems.ERROR -> "2"
                item == NavigationItems.HOME -> "7"
                item == NavigationItems.EPG -> "6"
                item == NavigationItems.TV_PLAYER || item == NavigationItems.MOVIE_PREVIEW -> PLAYER
                item == NavigationItems.MY_LIST_MAIN || item == NavigationItems.LIBRARY -> MY_LIST
                item == NavigationItems.BUNDLE_LIST -> BUNDLES
                item == NavigationItems.GLOBAL_SEARCH || name.endsWith("SEARCH") -> "1"
                name.startsWith("TV_SHOW") -> "5"
                name.startsWith("TV_") -> "3"
                name.startsWith("MOVIE") || item == NavigationItems.VOD -> "4"
                name.startsWith("SETTINGS") || name.startsWith("GLOBAL_SETTINGS") -> "8"
                name.startsWith("LIVE_EVENTS") -> "9"
                name.startsWith("CATCH_UP") -> "10"
                else -> "7"
            }
        }
    }
}
