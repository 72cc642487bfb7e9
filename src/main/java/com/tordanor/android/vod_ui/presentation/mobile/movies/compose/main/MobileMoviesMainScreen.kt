/*
 * Renders the mobile movies main page as a wrapped list of horizontal rows, each row built by one
 * composable lambda that MobileRowsWrapperComponent calls with a RowsCreationData. The lambda
 * picks a card composable, header, tap handler and optional see-all action from the row's content
 * type. Taps flow from onActionFunc through getOnClickAction and getItemOnClickAction into every
 * row. The screen also works out the parent type id and the category to focus, and takes its data
 * from the paging source's data provider.
 */
package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.main

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent

import com.playgo.android.R
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState

import kotlin.reflect.KFunction1

@Composable
fun MobileMoviesMainScreen(
    onActionFunc: KFunction1<MovieUiStateEvents, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieMainUiState.Content,
    noTopPadding: Boolean,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    // remember has no keys, so both handlers keep the dialogManager, onActionFunc,
    // currentNavigationItems and context of the first composition even if later ones differ.
    val onClick = remember { getOnClickAction(dialogManager, onActionFunc) }
    val itemClick = remember { getItemOnClickAction(onClick, currentNavigationItems, context) }

    // Remembered once so the wrapper gets the same lambda on every recomposition; itemClick is
    // captured from the first composition.
    val contentItemSourceLambda: @Composable (RowsCreationData) -> Unit = remember {
        @Composable { creationItem ->
            val content = creationItem.content
            val mobileCardSize = getMobileCardSize(
                content.type.posterSize,
                content.type.posterOrientation,
                content.type.contentType,
                false,
            )
            // Subcategory rows show their default name followed by the localized collections
            // string, while other types use getTypeHeader.
            val header = if (content.type is CustomSourceType.CustomSubCategoryType) {
                content.type.defaultName + " " +
                    LocalAppLocalizator.current.translateStringRes(R.string.collections)
            } else {
                getTypeHeader(content.type, false)
            }
            // Declared var so the fallback branch can replace it with a no-op; the index argument
            // is ignored.
            var click: (Any, Int) -> Unit = remember { { item: Any, _: Int -> itemClick(item) } }

            // A trailing "see all" item is not drawn as a card but offered as the row's see-all action
            val hasSeeAll = content.items.last() is BaseSeeAll
            // For example, five items ending in a see-all item leave four cards to draw.
            val items = if (hasSeeAll) content.items.dropLast(1) else content.items
            var onSeeAll: (() -> Unit)? = null
            val rowContent: @Composable (Any, Modifier) -> Unit
            when (content.type.contentType) {
                CustomContentType.Vod -> {
                    if (hasSeeAll) {
                        // The see-all action passes the BaseSeeAll item itself to itemClick, so it
                        // goes down the same path as a card tap.
                        onSeeAll = remember { { itemClick(content.items.last()) } }
                    }
                    rowContent = remember {
                        @Composable { item: Any, modifier: Modifier ->
                            MobileMovieCard(item, creationItem, mobileCardSize.value, modifier)
                        }
                    }
                }

                CustomContentType.Category -> {
                    if (hasSeeAll) {
                        onSeeAll = remember { { itemClick(content.items.last()) } }
                    }
                    rowContent = remember {
                        @Composable { item: Any, modifier: Modifier ->
                            MobileMovieCategoryCard(item, modifier)
                        }
                    }
                }

                CustomContentType.VodBundle -> {
                    if (hasSeeAll) {
                        onSeeAll = remember { { itemClick(content.items.last()) } }
                    }
                    rowContent = remember {
                        @Composable { item: Any, modifier: Modifier ->
                            MobileMovieBundleCard(item, modifier)
                        }
                    }
                }

                else -> {
                    // Other content types draw empty cards, ignore taps and get no see-all action,
                    // yet a trailing see-all item is still dropped from the row.
                    click = remember { { _: Any, _: Int -> } }
                    rowContent = remember {
                        @Composable { item: Any, modifier: Modifier ->
                            MobileMovieEmptyCard(item, modifier)
                        }
                    }
                }
            }

            // Card height and width come from the size chosen by getMobileCardSize for the row's
            // poster size, orientation and content type.
            MobileBaseHorizontalRowWithHeader(
                ListDto(items),
                rowContent,
                header,
                click,
                creationItem.width,
                creationItem.state,
                mobileCardSize.value.height,
                onSeeAll,
                mobileCardSize.value.width,
                descriptionTextStyle = content.type.style,
                headerDescription = content.type.description,
            )
        }
    }

    val parentTypeId = getParentType(uiState.state.type).typeId
    // A type counts as nested when its parent type id differs from its own id.
    val isNested = parentTypeId != uiState.state.type.typeId
    // A nested type focuses its own id. A bundle type focuses extrasId, or the bundle item's id
    // when extrasId is null. Any other type focuses the selected item's id, which may be null.
    val focusCategoryId = if (isNested) {
        uiState.state.type.typeId
    } else {
        when (uiState.state.type) {
            is CustomSourceType.CustomBundleType -> uiState.state.extrasId
                ?: uiState.state.type.bundleItem?.id

            else -> uiState.selectedItem?.id
        }
    }

    // Top content padding is zero when noTopPadding is set, on top of the fixed 46dp modifier
    // padding; navigationItems is always MOVIE_MAIN, while currentNavigationItems only reaches
    // itemClick.
    MobileRowsWrapperComponent(
        contentItemSourceLambda,
        parentTypeId,
        focusCategoryId,
        PaddingValues(
            top = if (noTopPadding) 0.dp else getAppDimens().value12dp,
            bottom = getAppDimens().value60dp,
        ),
        false,
        patchedData = uiState.pagingSourceCategory.dataProvider,
        isNested = isNested,
        navigationItems = NavigationItems.MOVIE_MAIN,
        modifier = Modifier
            .padding(top = 46.dp),
    )
}
