/*
 * Draws a channel card as a rounded surface that fills whatever size its parent gives, with the
 * channel's name in the bottom start corner.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/** A channel's card in a row: its name on the card's surface, which fills the size the row gives. */
@Composable
fun MobileChannelCardFeatured(channelItem: ChannelItem, size: PosterSize) {
    // background comes before padding, so the surface colour also fills the 8 dp inset around the
    // name.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value8dp))
            .padding(appDimens.value8dp),
        contentAlignment = Alignment.BottomStart
    ) {
        // A missing name shows as empty text.
        TextLabel1S14(channelItem.name.orEmpty(), color = appColors.textAndIcons.primary)
    }
}
