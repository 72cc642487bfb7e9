/*
 * Turns a click on an item of a row into the matching TV action and sends it through the
 * StbTvMainScreenOnClick handler. The navigation item the class is built with goes along with
 * channel clicks.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.RowContent
import com.tordanor.android.tv_ui.presentation.stb.compose.StbTvMainScreenOnClick

/** A click on item of the row content. */
data class TvItemClick(val item: Any, val content: RowContent)

/** A row's click as the TV's action: a channel is picked, a see-all opens the row's category. */
class MobileTvMainScreenItemClick(
    private val onClick: StbTvMainScreenOnClick,
    private val navigationItems: NavigationItems
) : (TvItemClick) -> Unit {
    override fun invoke(click: TvItemClick) {
        // Only ChannelItem and BaseSeeAll are handled; a click on any other item does nothing. A
        // see-all opens the category given by the clicked row content's type.
        when (val item = click.item) {
            is ChannelItem -> onClick(TvAction.OnChannelClick(item, navigationItems = navigationItems))
            is BaseSeeAll -> onClick(TvAction.SelectCategory(click.content.type))
        }
    }
}
