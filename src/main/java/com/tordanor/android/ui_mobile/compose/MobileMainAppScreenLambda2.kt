/*
 * Stores the arguments for one of two composable bodies in a shared set of untyped fields and
 * draws the chosen one when invoked with a composer. The first constructor sets classId to 0 and
 * stores navigation, view model and dialog inputs for a full-size, focusable Scaffold whose
 * content is an ActivityScreenMainAppScreenLambda. The second sets classId to 1 and stores
 * player-control inputs that go to StbPlayerObjectTvControlsFull. Because the fields are typed
 * Any?, each branch of content casts them back, so the field mapping in each constructor must
 * match the casts in its branch.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController

import com.tordanor.android.base_ui.compose.common.getAppColors

import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel
import com.tordanor.android.ui_stb.mainframe.compose.ActivityScreenMainAppScreenLambda
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerObjectTvControlsFull
import kotlin.jvm.internal.Lambda

class MobileMainAppScreenLambda2 : Lambda<Unit>, Function2<Composer?, Int, Unit> {

    /**
     * 0 selects the Scaffold branch; any other value selects the player controls branch.
     */
    private var classId = 0
    /**
     * In the player controls variant this field holds the StbPlayerStateHandler; the other fields
     * are repurposed the same way, as mapped in the second constructor.
     */
    private var navController: Any? = null
    private var viewModelFactory: Any? = null
    private var exitParent: Any? = null
    private var appViewModel: Any? = null
    private var provideNavController: Any? = null
    private var announcementsController: Any? = null
    private var showExitDialog: Any? = null
    private var showPermissionDialog: Any? = null
    private var showExitDialogLambda: Any? = null

    /**
     * navController must not be null in practice, because content casts it to the non-null
     * NavHostController type and a null value would throw there.
     */
    constructor(
        navController: NavHostController?,
        viewModelFactory: (() -> ViewModelProvider.Factory)?,
        exitParent: (() -> Unit)?,
        appViewModel: MobileMainFrameViewModel,
        provideNavController: (() -> NavHostController)?,
        announcementsController: AnnouncementsController?,
        showExitDialog: MutableState<Boolean>?,
        showPermissionDialog: MutableState<Boolean>?,
        showExitDialogLambda: (() -> Unit)?,
    ) : super(2) {
        classId = 0
        this.navController = navController
        this.viewModelFactory = viewModelFactory
        this.exitParent = exitParent
        this.appViewModel = appViewModel
        this.provideNavController = provideNavController
        this.announcementsController = announcementsController
        this.showExitDialog = showExitDialog
        this.showPermissionDialog = showPermissionDialog
        this.showExitDialogLambda = showExitDialogLambda
    }

    // The player controls variant reuses the same fields for its own arguments
    constructor(
        playerStateHandler: StbPlayerStateHandler?,
        mainFocusRequester: FocusRequester?,
        controlState: StbControlsState?,
        stbPlayerExtendedStateController: StbPlayerExtendedStateController?,
        settingsRowFocus: FocusRequester?,
        onControlsAction: Function1<Any?, Unit>,
        onSettingsFocus: Function3<Any?, Any?, Boolean, Unit>,
        onControlsFocus: Function3<Boolean, Any?, Boolean, Unit>,
        internalFeatureParams: InternalFeatureParams?,
    ) : super(2) {
        // Here settingsRowFocus goes into showExitDialogLambda and internalFeatureParams into
        // showPermissionDialog; the else branch of content reads them back from those same fields.
        classId = 1
        this.navController = playerStateHandler
        this.viewModelFactory = mainFocusRequester
        this.exitParent = controlState
        this.provideNavController = stbPlayerExtendedStateController
        this.showExitDialogLambda = settingsRowFocus
        this.appViewModel = onControlsAction
        this.announcementsController = onSettingsFocus
        this.showExitDialog = onControlsFocus
        this.showPermissionDialog = internalFeatureParams
    }

    /**
     * composer and changed are ignored; content() does all the drawing.
     */
    override fun invoke(composer: Composer?, changed: Int) {
        content()
    }

    @Composable
    private fun content() {
        // The player controls branch passes its nine stored values positionally, in the order the
        // second constructor received them.
        when (classId) {
            0 -> {
                // remember keeps one FocusRequester across recompositions, so the Scaffold's
                // focusRequester modifier and the content lambda share the same instance.
                val mainFocusRequester = remember { FocusRequester() }

                // The Scaffold fills the screen and is focusable, so mainFocusRequester can move
                // focus to it; its background is the dark start color from getAppColors().
                Scaffold(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .focusable(enabled = true)
                            .focusRequester(mainFocusRequester),
                    containerColor = getAppColors().background.dark.startColor,
                    content = ActivityScreenMainAppScreenLambda(
                        mainFocusRequester = mainFocusRequester,
                        navController = navController as NavHostController,
                        viewModelFactory = viewModelFactory as (() -> ViewModelProvider.Factory)?,
                        exitParent = exitParent as (() -> Unit)?,
                        appViewModel = appViewModel as MobileMainFrameViewModel?,
                        provideNavController = provideNavController as (() -> NavHostController)?,
                        announcementsController = announcementsController as AnnouncementsController?,
                        showExitDialog = showExitDialog as MutableState<Boolean>?,
                        showPermissionDialog = showPermissionDialog as MutableState<Boolean>?,
                        showExitDialogLambda = showExitDialogLambda as (() -> Unit)?,
                    )
                )
            }
            else -> StbPlayerObjectTvControlsFull(
                navController as StbPlayerStateHandler?,
                viewModelFactory as FocusRequester?,
                exitParent as StbControlsState?,
                provideNavController as StbPlayerExtendedStateController?,
                showExitDialogLambda as FocusRequester?,
                appViewModel as Function1<Any?, Unit>?,
                announcementsController as Function3<Any?, Any?, Boolean, Unit>?,
                showExitDialog as Function3<Boolean, Any?, Boolean, Unit>?,
                showPermissionDialog as InternalFeatureParams?,
            )
        }
    }
}
