/*
 * Builds mobile screens made of horizontal content rows. MobileRowsContent turns a
 * RowsPagingSource into a rowSource lambda that sizes cards from each row's type, then hands that
 * lambda and the source's DataProvider to MobileRowsWrapperComponent. The wrapper reads the first
 * page of every row once per provider, drops rows with no items and lays out the rest in a
 * LazyColumn, scrolling to a requested row type. Each row is drawn by
 * MobileBaseHorizontalRowWithHeader. Its second overload adapts callers that want typed items and
 * index-first clicks to the first overload's (Any, Modifier) card lambda.
 */
package com.tordanor.android.base_ui.compose.mobile.components.rows

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.playgo.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowStyle
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowContent
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileContentCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/**
 * A row of cards under its header, with "See all" beside the header when onSeeAll is given and the
 * header's description under it. composableItem draws an item with the card's size; click gets the
 * item and its place in the row. The cards' size already follows the row's style.
 */
@Composable
fun MobileBaseHorizontalRowWithHeader(
    list: ListDto,
    composableItem: @Composable (Any, Modifier) -> Unit,
    header: String,
    click: (Any, Int) -> Unit,
    width: Dp,
    state: LazyListState,
    cardHeight: Dp,
    onSeeAll: (() -> Unit)?,
    cardWidth: Dp,
    descriptionTextStyle: RowStyle? = null,
    headerDescription: String? = null,
) {
    // Width comes from the caller, which in MobileRowsWrapperComponent is the full screen width.
    // The 24dp bottom padding is the only gap between stacked rows.
    Column(Modifier.width(width).padding(bottom = appDimens.value24dp)) {
        // SpaceBetween pushes the see-all link to the end. The 16dp side padding matches the
        // LazyRow's 16dp content padding, so the title lines up with the first card.
        Row(Modifier.fillMaxWidth().padding(horizontal = appDimens.value16dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            TextTitleS20(header, color = appColors.textAndIcons.primary)
            // When onSeeAll is null the link is not drawn at all, and MobileRowsContent always
            // passes null.
            if (onSeeAll != null) {
                // The label text comes from the app localizer, and the whole label is the click
                // target.
                TextLabel1S14(LocalAppLocalizator.current.translateStringRes(R.string.see_all), appColors.accent.tertiary.startColor, Modifier.clickable(onClick = onSeeAll))
            }
        }
        // Drawn only for a non-null description, with the same 16dp indent as the title.
        headerDescription?.let { TextLabel1B14Regular(it, appColors.textAndIcons.secondary, Modifier.padding(horizontal = appDimens.value16dp)) }
        // The scroll state comes from the caller, so it belongs to whoever created it. Content
        // padding is 16dp at each end and none vertically, with 8dp between cards.
        LazyRow(
            Modifier.padding(top = appDimens.value8dp),
            state,
            PaddingValues(appDimens.value16dp, 0.dp),
            horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        ) {
            // Every card gets the fixed cardWidth by cardHeight size and a click with its
            // position, so the third card calls click(item, 2). Through the second overload the
            // card itself gets list.list.indexOf(item) instead. For two equal items that gives
            // both cards the first one's place, while the click still gets the true position.
            itemsIndexed(list.list) { index, item ->
                composableItem(item, Modifier.size(cardWidth, cardHeight).clickable { click(item, index) })
            }
        }
    }
}

/**
 * The same row for callers whose cards take the item and its place in the row, and whose click gets
 * the place and the item; typeStyle and typeDesc are their names for descriptionTextStyle and
 * headerDescription.
 */
@JvmName("rowWithPlacedItems")
@Composable
fun MobileBaseHorizontalRowWithHeader(
    list: ListDto,
    composableItem: @Composable (BaseNameEntity, Int) -> Unit,
    header: String,
    click: (Int, BaseNameEntity) -> Unit,
    width: Dp,
    state: LazyListState,
    cardHeight: Dp,
    seeAllClick: (() -> Unit)?,
    cardWidth: Dp,
    typeStyle: RowStyle? = null,
    typeDesc: String? = null,
) = MobileBaseHorizontalRowWithHeader(
    list,
    { item: Any, modifier: Modifier -> Box(modifier) { composableItem(item as BaseNameEntity, list.list.indexOf(item)) } },
    header,
    { item: Any, index: Int -> click(index, item as BaseNameEntity) },
    width,
    state,
    cardHeight,
    seeAllClick,
    cardWidth,
    descriptionTextStyle = typeStyle,
    headerDescription = typeDesc,
)

/**
 * A screen's rows from patchedData, one under the other, each drawn by rowSource with its first page
 * of items; a row without items is not shown. The list scrolls to the row whose type is contentId.
 * pagingSource and navigationItem are other callers' names for patchedData and navigationItems.
 */
@Composable
fun MobileRowsWrapperComponent(
    rowSource: @Composable (RowsCreationData) -> Unit,
    contentTypeId: Int,
    contentId: Int?,
    padding: PaddingValues,
    isFeatured: Boolean,
    patchedData: DataProvider? = null,
    isNested: Boolean = false,
    navigationItems: NavigationItems = NavigationItems.NO_NAVIGATION,
    modifier: Modifier = Modifier,
    pagingSource: DataProvider? = null,
    isScrollToTopEnabled: Boolean = false,
    navigationItem: NavigationItems? = null,
) {
    // patchedData wins over pagingSource. With both null the function returns before composing
    // anything.
    val data = patchedData ?: pagingSource ?: return
    // Keyed on data, so a new provider starts from an empty list instead of showing the old rows.
    val rows = remember(data) { mutableStateOf(emptyList<RowContent>()) }
    val listState = rememberLazyListState()
    // Restarts, cancelling any build in progress, only when the provider itself changes.
    LaunchedEffect(data) {
        // Each row is asked for page 0 only, and rows whose first page is empty are dropped, so
        // positions shift. With rows A, B and C where B is empty, the list holds A and C, and C
        // sits at index 1.
        rows.value = data.rows.indices.mapNotNull { row ->
            rowItems(data.getRowContent(row, 0).data).takeIf { it.isNotEmpty() }?.let { RowContent(data.rows[row], it) }
        }
    }
    // Reruns when the rows are rebuilt or contentId changes, so a target row that appears only
    // after loading is still reached.
    LaunchedEffect(rows.value, contentId) {
        // indexOfFirst gives -1 when no row type matches, and then the list keeps its position.
        // scrollToItem jumps there without animation.
        rows.value.indexOfFirst { it.type.typeId == contentId }.takeIf { it >= 0 }?.let { listState.scrollToItem(it) }
    }
    // The screen width in dp, handed to every row as its width.
    val width = LocalConfiguration.current.screenWidthDp.dp
    LazyColumn(modifier.fillMaxSize(), listState, padding) {
        // Each item remembers its own LazyListState, so each row scrolls horizontally on its own.
        items(rows.value.size) { rowSource(RowsCreationData(rows.value[it], width, rememberLazyListState())) }
    }
}

/** A row's items: the content of each main-screen entity, else the item itself. */
fun rowItems(content: Content<*>?): List<Any> = content?.items.orEmpty().mapNotNull { (it as? BannersContentEntity)?.content ?: it }

/**
 * The rows of source as cards that show their items' names, each row under its header; a click on
 * an item goes to onItemClick. A row's trailing "see all" item is not shown.
 */
@Composable
fun MobileRowsContent(source: RowsPagingSource, navigationItems: NavigationItems, onItemClick: (Any) -> Unit) {
    // The card size comes from the row type's poster size, orientation and content type, and both
    // card dimensions are taken from it.
    val rowSource: @Composable (RowsCreationData) -> Unit = { creationItem ->
        val type = creationItem.content.type
        val cardSize = getMobileCardSize(type.posterSize, type.posterOrientation, type.contentType, false).value
        MobileBaseHorizontalRowWithHeader(
            ListDto(creationItem.content.items.filter { it !is BaseSeeAll }),
            { item, modifier -> MobileContentCard(item, modifier) },
            getTypeHeader(type, false),
            { item, _ -> onItemClick(item) },
            creationItem.width,
            creationItem.state,
            cardSize.height,
            null,
            cardSize.width,
            headerDescription = type.description,
        )
    }
    // contentId is null, so these rows never scroll to a row. Padding is 12dp at the top and 60dp
    // at the bottom, and the source's provider goes in as patchedData.
    MobileRowsWrapperComponent(
        rowSource,
        0,
        null,
        PaddingValues(top = appDimens.value12dp, bottom = appDimens.value60dp),
        false,
        source.dataProvider,
        navigationItems = navigationItems,
    )
}
