/*
 * Draws the phone's home from the view model's state. Content goes to the shared rows component,
 * partner details to a row of product cards, Empty to the no-content box, and anything else to a
 * skeleton. A BackHandler decides where Back goes. bannerItems finds the banner row in the
 * content's data provider and loads its first page inside an effect. MobileBannerCarouselItem
 * takes the home's MainScreenViewModel from the current lifecycle owner's store and shows the
 * banner at its index. Every open is sent as an OpenItemAction to the main screen use case.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsContent
import com.tordanor.android.base_ui.compose.mobile.components.rows.rowItems
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.mainscreen_core.MainScreenAction
import com.tordanor.android.mainscreen_ui.presentation.MainScreenViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain

/**
 * The phone's home: its rows of cards, a skeleton while they load, the no-content box when there
 * are none, or a partner product's details. A card opens its item; Back leaves the details for the
 * rows, and elsewhere asks whether to leave the app.
 */
@Composable
fun MobileMainScreenComponent(model: MainScreenViewModel, showExitDialogLambda: () -> Unit) {
    // Read once per composition; the back lambda and the when both use this captured value.
    val state = model.uiState.value
    val open = { item: Any -> model.mainScreenUseCase.onAction(OpenItemAction(item)) }
    BackHandler {
        // In the details, Back sends a new InitialAction, which reloads the home rows. In every
        // other state, loading included, it asks whether to exit.
        if (state is MainScreenUiStateMain.PartnerProductDetails) model.mainScreenUseCase.onAction(MainScreenAction.InitialAction()) else showExitDialogLambda()
    }
    when (state) {
        is MainScreenUiStateMain.Content -> MobileRowsContent(state.source, NavigationItems.HOME, open)
        is MainScreenUiStateMain.PartnerProductDetails -> MobilePartnerProductDetails(state, open)
        // Empty is an object, so it is matched by equality.
        MainScreenUiStateMain.Empty -> MobileNoContentDefault(Modifier.fillMaxSize(), isCentered = true)
        else -> MobileMainScreenSkeleton()
    }
}

/** The selected partner product's name over the row of all partner products, the selected one marked. */
@Composable
private fun MobilePartnerProductDetails(state: MainScreenUiStateMain.PartnerProductDetails, open: (Any) -> Unit) {
    Column(Modifier.fillMaxSize().padding(top = appDimens.value60dp), verticalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
        TextTitle1B28Bold(state.selectedPartner?.name.orEmpty(), appColors.textAndIcons.primary, Modifier.padding(horizontal = appDimens.value16dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
            items(state.partnersProductList) { product ->
                val selected = if (product.id == state.selectedPartner?.id) Modifier.border(2.dp, appColors.accent.tertiary.startColor) else Modifier
                // The border comes before size and clickable, so it wraps the whole 160 by 90 dp
                // card.
                MobileContentCard(product, selected.size(160.dp, 90.dp).clickable { open(product) })
            }
        }
    }
}

/** Grey blocks where the home's headers and cards will stand. */
@Composable
private fun MobileMainScreenSkeleton() {
    Column(Modifier.fillMaxSize().padding(appDimens.value16dp), verticalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
        // Three placeholder rows, each a header bar at 40% width over three 110 by 165 dp cards.
        repeat(3) {
            Box(Modifier.fillMaxWidth(0.4f).height(appDimens.value20dp).background(colorB3B3B3))
            Row(horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp)) {
                repeat(3) { Box(Modifier.size(110.dp, 165.dp).background(colorB3B3B3)) }
            }
        }
    }
}

/**
 * The items of the home's banner row, once its first page has come; none before.
 */
@Composable
fun bannerItems(model: MainScreenViewModel): List<Any> {
    val source = (model.uiState.value as? MainScreenUiStateMain.Content)?.source
    // Keyed on the source, so a new source starts again from an empty list.
    val banners = remember(source) { mutableStateOf(emptyList<Any>()) }
    // Restarts when the source changes, which cancels a load still running for the old one.
    LaunchedEffect(source) {
        // Outside the Content state there is no provider, so the list stays empty.
        val provider = source?.dataProvider ?: return@LaunchedEffect
        // Takes the first row whose content type is Banner; -1 means there is none, and nothing is
        // loaded.
        val row = provider.rows.indexOfFirst { it.contentType == CustomContentType.Banner }
        // Only page 0 is loaded, so banners past the first page never appear.
        if (row >= 0) banners.value = rowItems(provider.getRowContent(row, 0).data)
    }
    return banners.value
}

/**
 * The page at index of the home's banner carousel: that item of the home's banner row, which it
 * opens. It shares the home's view model, from the store of the screen it shows in.
 */
@Composable
fun MobileBannerCarouselItem(viewModelFactory: () -> ViewModelProvider.Factory, index: Int, composer: Composer? = null, changed: Int = 0) {
    // The lifecycle owner must also be a ViewModelStoreOwner, or this cast throws.
    val owner = LocalLifecycleOwner.current as ViewModelStoreOwner
    // ViewModelProvider returns the MainScreenViewModel already held in that store, and the
    // factory only builds one if none exists.
    val model = ViewModelProvider(owner, viewModelFactory())[MainScreenViewModel::class.java]
    // Each page runs its own bannerItems and loads on its own. An index past the loaded banners,
    // or any index before they arrive, draws nothing.
    bannerItems(model).getOrNull(index)?.let { item ->
        MobileContentCard(item, Modifier.fillMaxWidth().height(200.dp).clickable { model.mainScreenUseCase.onAction(OpenItemAction(item)) })
    }
}
