/*
 * Turns the TV main screen's grid UI state into the PageParams that drive the channel grid. It
 * first decides whether the grid is ignored, then picks one TvGridContent state. That state is
 * Loading while the channel source belongs to another type, Empty when the source has no items, or
 * Content with a grid already scrolled to the selected channel. Content callbacks forward TvAction
 * values through onActionFunc, and the returned flags come from the same inputs.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.MediaController
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction

/**
 * onActionFunc is cast to (TvAction) -> Unit only when a grid callback runs, so it must accept a
 * single TvAction argument.
 */
fun formPageParamsState(
    uiState: TvMainUiState.ContentGridType,
    mediaController: MediaController,
    onActionFunc: KFunction<Any>,
    currentNavigationItems: NavigationItems,
    settingsReady: Boolean,
): PageParams {
    val pagingSourceChannels = uiState.pagingSourceChannels

    // isIgnore is true only when there is no paging source and settings are not ready; a null
    // source with settingsReady true gives false and goes on to pick a grid state below.
    val isIgnore = if (pagingSourceChannels == null) {
        if (settingsReady) {
            false
        } else {
            true
        }
    } else {
        false
    }

    val tvState = if (isIgnore) {
        TvGridContent.Ignore
    } else {
        val selectedCustomSpecialId = uiState.state.type.typeId

        val bundleCustomId = generateTvBundleCustomType().typeId

        val pagingSourceCustomId = pagingSourceChannels?.specialId()

        // Content is shown only when the paging source belongs to the selected type or the bundle type is selected
        if (pagingSourceCustomId != selectedCustomSpecialId && selectedCustomSpecialId != bundleCustomId) {
            TvGridContent.Loading(specialId = selectedCustomSpecialId)
        } else {
            // Null source falls back to 0 here, so the bundle check on the next line compares a
            // plain Int.
            val pagingSourceIdOrZero = pagingSourceChannels?.specialId() ?: 0

            // With the bundle type selected, the source must itself carry the bundle id; otherwise
            // the source still holds another type's channels and the grid stays Loading.
            if (selectedCustomSpecialId != bundleCustomId || pagingSourceIdOrZero == bundleCustomId) {
                if (pagingSourceChannels == null) {
                    TvGridContent.Loading(specialId = selectedCustomSpecialId)
                } else if (pagingSourceChannels.isEmpty()) {
                    TvGridContent.Empty(pagingSourceChannels.identityKey, specialId = selectedCustomSpecialId)
                } else {
                    if (!pagingSourceChannels.isEmpty()) {
                        // Matches channels by id after casting each item to BaseNameEntity; with
                        // the selected channel at position 7 the grid opens scrolled to item 7,
                        // and with no match or no data list it opens at item 0.
                        val selectedItemIndex = pagingSourceChannels.dataList?.indexOfFirst { (it as BaseNameEntity?)?.id == uiState.selectedChannel?.id }
                        val selectedIndex = if (selectedItemIndex == null || selectedItemIndex == -1) 0 else selectedItemIndex

                        // Filter height is passed as a lambda, so it is read from uiState each
                        // time the grid asks for it rather than fixed here.
                        TvGridContent.Content(
                            pagingSourceChannels.identityKey,
                            pagingSourceChannels.dataList,
                            LazyGridState(selectedIndex, 0),
                            { uiState.filterGridHeight },
                            { channel: ChannelItem ->
                                (onActionFunc as (TvAction) -> Unit).invoke(
                                    TvAction.OnChannelClick(channel, mediaController, currentNavigationItems, uiState.state)
                                )
                            },
                            {
                                (onActionFunc as (TvAction) -> Unit).invoke(
                                    TvAction.OnBack(currentNavigationItems)
                                )
                            },
                        )
                    } else {
                        TvGridContent.Loading(specialId = selectedCustomSpecialId)
                    }
                }
            } else {
                TvGridContent.Loading(specialId = selectedCustomSpecialId)
            }
        }
    }

    // isLoaded is always the opposite of isGlobalLoading.
    return PageParams(
        isGlobalLoading = isIgnore,
        gridContent = tvState,
        isBundles = uiState.state.type is CustomSourceType.CustomBundleType,
        isLoaded = settingsReady || pagingSourceChannels != null,
        id = uiState.state.type.typeId
    )
}
