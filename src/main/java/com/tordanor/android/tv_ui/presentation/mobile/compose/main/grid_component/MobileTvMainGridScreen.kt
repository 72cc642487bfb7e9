/*
 * Renders the mobile TV main grid: a category row above a lazy grid of channel or bundle cards, or
 * a progress indicator while a global load runs. The screen keeps one remembered PageParams
 * holder, seeds it from formPageParamsState, and passes it to mobileTvMainGridPageLoad each time
 * uiState changes; the layout below reads only that holder for loading, selection and grid
 * content. MobileTvMainScreenGridContentList turns the grid content into cards, sizes columns from
 * the screen width and asks for more pages as items compose.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSmallHorizontalCardSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction

@Composable
fun MobileTvMainGridScreen(
    uiState: TvMainUiState.ContentGridType,
    onActionFunc: KFunction<Unit>,
    currentNavigationItems: NavigationItems,
    isLarge: Boolean,
) {
    isPortrait()
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    val contentGridType = SourceDataType.TvBaseCategoryType
    // Card width is a share of the screen width in dp, and the height is then derived from that
    // width for the same type; e.g. a share of 0.3 on a 400 dp screen gives 120 dp wide cards.
    val channelCardWidth: Float = getMobileCardWidthPercentFromTotalByType(contentGridType) * screenWidthDp
    val channelCardHeight: Float = getMobileCardHeightByCardWidth(contentGridType, channelCardWidth)
    val cardSize = Size(width = channelCardWidth, height = channelCardHeight)

    val smallHorizontalCardSize = getSmallHorizontalCardSize()

    val mediaController = LocalMediaController.current
    // Remembered without keys, so the initial value is built only on first composition; later
    // changes must come from writes to this holder, not from new parameters.
    val pageParams = remember {
        mutableStateOf(
            formPageParamsState(
                uiState,
                mediaController,
                onActionFunc,
                currentNavigationItems,
                false,
            ),
        )
    }

    // Runs on first composition and again whenever uiState changes, cancelling any load still
    // running for the previous value; it receives the holder so it can replace pageParams.value.
    LaunchedEffect(key1 = uiState) {
        mobileTvMainGridPageLoad(uiState, mediaController, onActionFunc, currentNavigationItems, pageParams)
    }
    // Reading pageParams.value here subscribes the screen to the holder, so every new PageParams
    // recomposes it.
    if (pageParams.value.isGlobalLoading) {
        MobileCircularProgress()
    } else {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top gap is larger on large layouts.
            Spacer(Modifier.height(if (isLarge) getAppDimens().value64dp else getAppDimens().value10dp))

            // The highlighted category comes from pageParams rather than uiState, and the
            // reflected action function is wrapped as a one-argument lambda for the row.
            MobileTypesRow(
                modifier = Modifier,
                categories = uiState.categories,
                selectedCategoryId = pageParams.value.id,
                onActionFunc = { action -> (onActionFunc as (Any?) -> Unit).invoke(action) },
            )

            Spacer(Modifier.height(getAppDimens().value16dp))

            // weight(1f, true) makes the grid fill the height left in the Column after the row and
            // spacers.
            MobileTvMainScreenGridContentList(
                modifier = Modifier.weight(1f, true),
                contentState = pageParams.value.gridContent,
                cardSize = if (pageParams.value.isBundles) {
                    // Bundle pages pass the small horizontal card's dp width and height as plain
                    // floats, so both column count and card dimensions follow that size.
                    Size(smallHorizontalCardSize.width.value, smallHorizontalCardSize.height.value)
                } else {
                    cardSize
                },
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MobileTvMainScreenGridContentList(
    modifier: Modifier,
    contentState: TvGridContent,
    cardSize: Size,
) {
    when (contentState) {
        is TvGridContent.Content -> {
            // Column count is screen width divided by card width, truncated by toInt; e.g. 400 /
            // 120 = 3.33 gives 3 columns. Side padding and spacing are not part of this division.
            val columns = LocalConfiguration.current.screenWidthDp / cardSize.width
            LazyVerticalGrid(
                GridCells.Fixed(columns.toInt()),
                modifier = modifier,
                state = contentState.gridState,
                contentPadding = PaddingValues(start = getAppDimens().value16dp, end = getAppDimens().value16dp, bottom = getAppDimens().value60dp),
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
                verticalArrangement = Arrangement.spacedBy(getAppDimens().value8dp),
            ) {
                items(
                    count = contentState.data.size,
                ) { index ->
                    val entity = contentState.data[index]
                    // Keying by id ties composed card state to the item's identity rather than its
                    // slot position.
                    key(entity?.id) {
                        // Called each time an item composes, which lets the content request
                        // further pages as scrolling reaches an index.
                        contentState.loadPageIfNeed(index)

                        // Only ChannelItem and BundleItem render a card; any other or null entry
                        // leaves an empty cell.
                        if (entity is ChannelItem) {
                            Card(
                                onClick = { contentState.channelClick(entity) },
                                modifier = Modifier
                                    .height(cardSize.height.dp)
                                    .width(cardSize.width.dp),
                                colors = CardDefaults.cardColors(containerColor = getAppColors().surface.dark2),
                                elevation = CardDefaults.cardElevation(
                                    defaultElevation = getAppDimens().value5dp,
                                ),
                            ) { channelCardContent(entity) }
                        } else if (entity is BundleItem) {
                            Card(
                                onClick = { contentState.bundleClick(entity) },
                                modifier = Modifier
                                    .height(cardSize.height.dp)
                                    .width(cardSize.width.dp),
                                colors = CardDefaults.cardColors(containerColor = getAppColors().surface.dark2),
                                elevation = CardDefaults.cardElevation(
                                    defaultElevation = getAppDimens().value5dp,
                                ),
                            ) { bundleCardContent(entity, index) }
                        }
                    }
                }
            }
        }
        is TvGridContent.Empty -> {
            // Shown when the content has no entries.
            MobileNoContentDefault(isSmall = false, withBackground = true)
        }
        is TvGridContent.Loading -> {
            // Only the grid area shows a spinner here, while the category row above stays visible.
            MobileCircularProgress()
        }
        else -> {
        }
    }
}
