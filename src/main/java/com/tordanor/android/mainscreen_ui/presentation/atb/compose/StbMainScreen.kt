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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playgo.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.main_frame.OpenItemAction
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.StbBaseSkeleton1
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowContent
import com.tordanor.android.base_ui.compose.mobile.components.cards.itemName
import com.tordanor.android.base_ui.compose.mobile.components.rows.rowItems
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
    val open = { item: Any -> model.mainScreenUseCase.onAction(OpenItemAction(item)) }
    when (val state = model.uiState.value) {
        is MainScreenUiStateMain.Content -> StbMainRows(state.source.dataProvider, open)
        is MainScreenUiStateMain.PartnerProductDetails ->
            StbMainRowsContent(listOf(state.selectedPartner?.name.orEmpty() to state.partnersProductList), open)
        MainScreenUiStateMain.Empty ->
            StbTextBody1Regular(stringResource(R.string.no_content), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.padding(appDimens.value60dp))
        else -> BoxWithConstraints(Modifier.fillMaxSize()) { StbBaseSkeleton1() }
    }
}

/** The rows of provider with the first page of their items; a row without items is not shown. */
@Composable
private fun StbMainRows(provider: DataProvider, open: (Any) -> Unit) {
    val rows = remember(provider) { mutableStateOf(emptyList<RowContent>()) }
    LaunchedEffect(provider) {
        rows.value = provider.rows.indices.mapNotNull { row ->
            rowItems(provider.getRowContent(row, 0).data).filter { it !is BaseSeeAll }.takeIf { it.isNotEmpty() }?.let { RowContent(provider.rows[row], it) }
        }
    }
    StbMainRowsContent(rows.value.map { getTypeHeader(it.type, true) to it.items }, open)
}

/** The focused item's preview over the rows, each a header over its cards. */
@Composable
private fun StbMainRowsContent(rows: List<Pair<String, List<Any>>>, open: (Any) -> Unit) {
    val focused = remember { mutableStateOf<Any?>(null) }
    val textColor = getAppColors(currentComposer).textAndIcons.primary
    Column(Modifier.fillMaxSize().padding(start = appDimens.value60dp)) {
        Box(Modifier.fillMaxWidth().height(appDimens.value140dp)) {
            when (val item = focused.value) {
                is ChannelItem -> StbChannelPreviewContent(item)
                is BaseNameEntity -> StbVodPreviewContent(item)
            }
        }
        LazyColumn(verticalArrangement = Arrangement.spacedBy(appDimens.value24dp)) {
            items(rows) { (header, items) ->
                Column(verticalArrangement = Arrangement.spacedBy(appDimens.value12dp)) {
                    StbTextBody1Regular(header, textColor)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp)) {
                        items(items) { item ->
                            StbTextBody1Regular(
                                itemName(item),
                                textColor,
                                modifier = Modifier
                                    .size(240.dp, 135.dp)
                                    .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(appDimens.value12dp))
                                    .dpadFocusable(focusChanged = { if (it) focused.value = item }, onClick = { open(item) }),
                            )
                        }
                    }
                }
            }
        }
    }
}
