/*
 * Draws the TV box's home from the view model's UI state. Content goes through the header-and-rows
 * component, and partner product details become one made-up row. Either way the rows end up in
 * StbMainRowsContent, which builds a LazyRowsState from them and hands row and card focus to a
 * vertical rows component. The selected row index is kept in a StbProviderPositionMainScreenGrid.
 * StbMainRows passes the same grid instance both to the header component and to the rows content.
 * The focused item, kept separately, picks the preview shown above the rows. Every open becomes an
 * OpenItemAction on the main screen use case.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.StbRowsWithGlobalHeaderContent
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbListScreenHeaderPositionListener
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.StbRowsVerticalComponent
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playgo.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.StbBaseSkeleton1
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowContent
import com.tordanor.android.base_ui.compose.mobile.components.cards.itemName
import com.tordanor.android.base_ui.compose.stb.StbChannelPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.StbVodPreviewContent
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain

/**
 * The TV box's home: the preview of the focused item over the rows of cards, the skeleton while
 * they load, a no-content text when there are none; a partner product's details show all partner
 * products as one row. The D-pad moves the focus between rows and cards; OK opens the card.
 */
@Composable
fun StbMainScreen(model: StbMainViewModel) {
    // Both the content and the details branch open items through this one lambda.
    val open = { item: Any -> model.mainScreenUseCase.onAction(OpenItemAction(item)) }
    // Loading and PartnerProductDetailsLoading both fall to the skeleton branch.
    when (val state = model.uiState.value) {
        is MainScreenUiStateMain.Content -> StbMainRows(state, open)
        is MainScreenUiStateMain.PartnerProductDetails ->
            StbMainRowsContent(listOf(StbMainRow(state.selectedPartner?.name.orEmpty(), state.selectedCategory ?: SourceDataType.DefaultType, state.partnersProductList)), open)
        // Empty is an object, so it is matched by equality, not by type.
        MainScreenUiStateMain.Empty ->
            StbTextBody1Regular(stringResource(R.string.no_content), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.padding(appDimens.value60dp))
        else -> BoxWithConstraints(Modifier.fillMaxSize()) { StbBaseSkeleton1() }
    }
}

/** The rows of the home's source under its header, the header showing while the first row is selected. */
@Composable
private fun StbMainRows(state: MainScreenUiStateMain.Content, open: (Any) -> Unit) {
    // Remembered so the selected row survives recomposition. The same instance goes to the header
    // component and, through the rows lambda, to StbMainRowsContent.
    val grid = remember { StbProviderPositionMainScreenGrid() }
    // With no selected category, the header text is empty and the row type is DefaultType. The
    // six-argument lambda does nothing, and the key handler returns false for every key. The
    // call's result is invoked at once by the trailing ().
    StbRowsWithGlobalHeaderContent(
        0, grid, remember { StbListScreenHeaderPositionListener() }, state.selectedCategory?.let { getTypeHeader(it, true) }.orEmpty(), state.selectedCategory ?: SourceDataType.DefaultType,
        state.source,
        { rows: List<RowContent>, _: Composer, _: Int -> StbMainRowsContent(rows.map { StbMainRow(getTypeHeader(it.type, true), it.type, it.items) }, open, grid) },
        { _: Any?, _: Any?, _: Any?, _: Any?, _: Composer, _: Int -> },
        { _: KeyEvent -> false },
        remember { FocusRequester() }, state.selectedPartner?.id,
    )()
}

/** A row of the home: its header, its kind and its items. */
private class StbMainRow(val header: String, val type: SourceDataType, val items: List<Any>)

/** Which row of the home is selected: the one whose card has the focus. */
private class StbMainRowsSelection(grid: StbProviderPositionMainScreenGrid) {
    /**
     * Delegates to the grid's row property, so writes from focus changes land in the shared grid.
     */
    var row by grid::row

    /**
     * Passed as componentState, so the component reads the row index straight from the grid.
     */
    fun selectedRow(): Int = row

    /**
     * Always an empty flow, so the component never receives a shared event from here.
     */
    fun events(): Flow<Any> = emptyFlow()
}

/** The focused item's preview over the rows (a vertical rows component), each a header over its cards. */
@Composable
private fun StbMainRowsContent(rows: List<StbMainRow>, open: (Any) -> Unit, grid: StbProviderPositionMainScreenGrid = remember { StbProviderPositionMainScreenGrid() }) {
    // Null at first, so the preview box stays empty until a card takes focus.
    val focused = remember { mutableStateOf<Any?>(null) }
    val selection = remember { StbMainRowsSelection(grid) }
    // Each RowWrapper's id is the row's index in rows, which contentItem uses to look the row back
    // up. The state is rebuilt only when rows is not equal to the previous list.
    val state = remember(rows) { LazyRowsState(rows.mapIndexed { index, row -> RowWrapper(index, row.type) }) }
    val configuration = LocalConfiguration.current
    // Converts the dp card size to pixels for getDimensions; at density 2.0 a card is 480 by 270
    // px.
    val density = LocalContext.current.resources.displayMetrics.density
    val textColor = getAppColors(currentComposer).textAndIcons.primary
    Column(Modifier.fillMaxSize().padding(start = appDimens.value60dp)) {
        Box(Modifier.fillMaxWidth().height(appDimens.value140dp)) {
            // An item of any other type, or none, leaves the preview box empty.
            when (val item = focused.value) {
                is ChannelItem -> StbChannelPreviewContent(item)
                is BaseNameEntity -> StbVodPreviewContent(item)
            }
        }
        // The selected row is stored from two places: when the component changes rows, and when a
        // card gains focus. Before drawing, contentItem sets itemsCount on the row's mina state to
        // the row's item count.
        StbRowsVerticalComponent(
            updateSelectedRowItem = { row -> selection.row = (row as RowWrapper).id },
            contentItem = { params, _, _ ->
                val row = (params as StbVerticalRowsContentItemParams).entity as RowWrapper
                val items = rows[row.id].items
                params.minaState.itemsCount = items.size
                Column(verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
                    // The row's header is drawn above its cards in the same column.
                    StbTextBody1Regular(rows[row.id].header, textColor)
                    // The card spacing here matches the gap given to getDimensions, so the drawn
                    // and measured layouts agree.
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                        // When a card gains focus it records its row and passes the item to the
                        // params' lambda; OK on the card opens it.
                        items(items) { item ->
                            StbTextBody1Regular(
                                itemName(item),
                                textColor,
                                modifier = Modifier
                                    .size(CARD_WIDTH.dp, CARD_HEIGHT.dp)
                                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(appDimens.value12dp))
                                    .dpadFocusable(focusChanged = { if (it) { selection.row = row.id; params.updateSelectedInternalRowItemLambda(item) } }, onClick = { open(item) }),
                            )
                        }
                    }
                }
            },
            height = configuration.screenHeightDp.toFloat(),
            updateSelectedInternalRowItemLambda = { item -> focused.value = item },
            sharedEvents = selection::events,
            getSelectedVerticalItemIndex = { selection.row },
            state = state,
            getIsCarouselEnabled = { false },
            getAutoScrollParams = { null },
            initialInsideRowPosition = 0,
            width = configuration.screenWidthDp.toFloat(),
            componentState = selection::selectedRow,
            getDimensions = { MinaListPxDimensions(CARD_WIDTH * density, CARD_HEIGHT * density, appDimens.value16dp.value * density) },
        )
    }
}

/**
 * Card size in dp, a 16:9 ratio (240 / 135). Both the card modifier and the pixel dimensions use
 * it.
 */
private const val CARD_WIDTH = 240
private const val CARD_HEIGHT = 135
