/*
 * Card bodies for the TV grid. Each card shows the item's name as a 14-size label in the primary
 * text colour, padded by the app's value8dp dimension.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main.grid_component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.common.getAppColors
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14

/** A channel's grid card: its name. */
@Composable
fun ColumnScope.channelCardContent(channel: ChannelItem) {
    // A channel without a name shows an empty label, because of orEmpty, and never a literal
    // "null".
    TextLabel1S14(channel.name.orEmpty(), color = getAppColors().textAndIcons.primary, modifier = Modifier.padding(getAppDimens().value8dp))
}

/** A bundle's grid card, the index-th of the grid: its name. */
@Composable
fun bundleCardContent(bundle: BundleItem, index: Int) {
    // A bundle card uses the same style as the channel card, so both kinds of card look alike.
    TextLabel1S14(bundle.name.orEmpty(), color = getAppColors().textAndIcons.primary, modifier = Modifier.padding(getAppDimens().value8dp))
}
