/*
 * Draws the mobile TV main screen as a list of horizontal content rows that
 * MobileRowsWrapperComponent pulls from the category paging source. Each row is handed to one
 * remembered builder lambda, which takes the row's header, card size and items from its content
 * type. Taps flow from a row into MobileTvMainScreenItemClick as TvItemClick values, and from
 * there into StbTvMainScreenOnClick built around onActionFunc. TV channel rows draw featured
 * channel cards, TV bundle rows draw empty cards, and every other type draws empty cards and
 * ignores taps.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.theme.appDimens
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCardFeatured
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.tv_ui.presentation.TvMainUiState.ContentRowType
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvMainScreenOnClick
import kotlin.reflect.KFunction

@Composable
fun MobileTvMainScreen(
    onActionFunc: KFunction<Unit>,
    currentNavigationItems: NavigationItems,
    uiState: ContentRowType,
    isTopSpaced: Boolean,
) {
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // The remember call has no keys, so the first onActionFunc is kept for as long as this Box
        // stays in the composition.
        val onClick = remember {
            StbTvMainScreenOnClick(onActionFunc)
        }
        val itemClick: (TvItemClick) -> Unit = remember {
            MobileTvMainScreenItemClick(onClick, currentNavigationItems)
        }

        // The builder is remembered once, so every row uses the itemClick captured at the first
        // composition.
        val contentItemSource: @Composable (RowsCreationData) -> Unit = remember {
            @Composable { creationItem: RowsCreationData ->
                val content = creationItem.content
                val cardSize = content.type.posterSize.getMobileCardSize(
                    content.type.posterOrientation,
                    content.type.contentType,
                    false,
                )
                val typeHeader = content.type.getTypeHeader(false)
                // This is a var because the fallback branch below swaps it for a no-op that
                // ignores taps.
                var click: (Int, BaseNameEntity) -> Unit = remember {
                    { _, item -> itemClick(TvItemClick(item, creationItem.content)) }
                }

                // A trailing see-all entry is left out of the row and handled by the see-all click instead
                val hasSeeAll = content.items.last() is BaseSeeAll
                // For example, items [A, B, SeeAll] give a row of [A, B], and the SeeAll entry is
                // kept only for seeAllClick.
                val list = if (hasSeeAll) content.items.dropLast(1) else content.items

                // The row gets null here when there is no see-all entry or when the type is
                // neither TvChannel nor TvBundle.
                var seeAllClick: (() -> Unit)? = null
                val itemCard: @Composable (BaseNameEntity, Int) -> Unit = when (content.type.contentType) {
                    CustomContentType.TvChannel -> {
                        if (hasSeeAll) {
                            // The see-all tap sends the row's last raw item, the BaseSeeAll entry,
                            // down the same itemClick path that the cards use.
                            seeAllClick = remember {
                                { itemClick(TvItemClick(creationItem.content.items.last(), creationItem.content)) }
                            }
                        }
                        remember {
                            @Composable { item: BaseNameEntity, _: Int ->
                                if (item is ChannelItem) {
                                    MobileChannelCardFeatured(
                                        channelItem = item,
                                        size = creationItem.content.type.posterSize,
                                    )
                                }
                            }
                        }
                    }

                    CustomContentType.TvBundle -> {
                        if (hasSeeAll) {
                            seeAllClick = remember {
                                { itemClick(TvItemClick(creationItem.content.items.last(), creationItem.content)) }
                            }
                        }
                        // Bundle cards draw nothing, yet taps on them still reach itemClick
                        // through click.
                        remember { @Composable { _: BaseNameEntity, _: Int -> } }
                    }

                    else -> {
                        // Rows of any other type keep their slots but ignore taps.
                        click = remember { { _, _ -> } }
                        remember { @Composable { _: BaseNameEntity, _: Int -> } }
                    }
                }

                // The unnamed arguments after composableItem depend on matching the row's
                // parameter order, and the height and width both come from cardSize.
                MobileBaseHorizontalRowWithHeader(
                    list = ListDto(list),
                    composableItem = itemCard,
                    typeHeader,
                    click,
                    creationItem.width,
                    creationItem.state,
                    cardSize.value.height,
                    seeAllClick,
                    cardSize.value.width,
                    typeStyle = content.type.style,
                    typeDesc = content.type.description,
                )
            }
        }

        // contentId falls back to the selected channel's id when extrasId is null. The top padding
        // switches between two appDimens values on isTopSpaced, while the bottom padding is always
        // value60dp.
        MobileRowsWrapperComponent(
            rowSource = contentItemSource,
            contentTypeId = uiState.state.type.typeId,
            contentId = uiState.state.extrasId ?: uiState.selectedChannel?.id,
            padding = PaddingValues(0.dp, if (isTopSpaced) appDimens.value60dp else appDimens.value12dp, 0.dp, appDimens.value60dp),
            isFeatured = false,
            pagingSource = uiState.pagingSourceCategory.dataProvider,
            isScrollToTopEnabled = false,
            navigationItem = NavigationItems.TV_MAIN_SCREEN,
        )
    }
}
