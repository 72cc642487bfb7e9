/*
 * Renders one of three composable bodies, chosen by classId, when invoked as a four-argument
 * lambda: a my-list screen, a bundles screen or a banner carousel item. The two screen variants
 * get a factory from viewModelFactory on each composition and use it to get their view model from
 * the back stack entry's ViewModelStore. They then add that view model as an observer of the
 * current lifecycle and call resetPlayerIfNeed on the media controller before drawing the screen.
 * The scope, composer and changed arguments are never read.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.key
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

import com.tordanor.android.base_ui.bundles.mobile.MobileBundlesScreen

import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileBannerCarouselItem
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel

import com.tordanor.android.my_list_ui.mobile.MobileMyListScreen
import kotlin.jvm.internal.Lambda

class MobileMainAppScreenLambda10(
    private val viewModelFactory: () -> ViewModelProvider.Factory,
    private val classId: Int,
) : Lambda<Unit>(4), Function4<Any?, Any?, Composer?, Int, Unit> {

    // classId 0 and any id other than 1 receive a nav back stack entry, 1 receives a carousel item index
    override fun invoke(scope: Any?, argument: Any?, composer: Composer?, changed: Int) {
        when (classId) {
            0 -> myListScreen(argument as NavBackStackEntry)
            // Only this branch treats argument as an Int; passing a back stack entry here, or an
            // Int to the other branches, throws ClassCastException.
            1 -> bannerContent(argument as Int)
            else -> bundleScreen(argument as NavBackStackEntry)
        }
    }

    @Composable
    private fun bannerContent(
        index: Int,
    ) {
        // key(index) groups the item's composition state under its index, so each carousel
        // position keeps its own state.
        key(index) {
            MobileBannerCarouselItem(viewModelFactory, index)
        }
    }

    @Composable
    private fun myListScreen(
        entry: NavBackStackEntry,
    ) {
        val viewModel = ViewModelProvider(entry.viewModelStore, viewModelFactory())[MobileMyListViewModel::class.java]
        LocalLifecycleOwner.current.lifecycle.addObserver(viewModel)
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)

        MobileMyListScreen(viewModel)
    }

    @Composable
    private fun bundleScreen(
        entry: NavBackStackEntry,
    ) {
        val viewModel = ViewModelProvider(entry.viewModelStore, viewModelFactory())[MobileBundleViewModel::class.java]
        LocalLifecycleOwner.current.lifecycle.addObserver(viewModel)
        LocalMediaController.current.resetPlayerIfNeed(false, true, false)

        MobileBundlesScreen(viewModel)
    }
}
