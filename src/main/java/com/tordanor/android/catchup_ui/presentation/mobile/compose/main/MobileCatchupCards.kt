/*
 * Phone cards for catch-up programmes and channels. The programme card passes its name and times
 * on to the shared MobileProgramCard; the channel card draws a rounded tile with the channel
 * number above its name and dims it when the channel cannot be watched.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_ui.compose.mobile.components.MobileProgramCard
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

// The catch-up cards. Compiled restart blocks call them with their composer and changed flags,
// which a plain call leaves out.

/** A programme of the catch-up: its name and when it ran. */
@Composable
fun MobileCatchupProgrammeCard(name: String, startSec: Long, endSec: Long, composer: Composer? = null, changed: Int = 0) =
    MobileProgramCard(name, startSec, endSec)

/**
 * A catch-up channel's square card: its number and name, dimmed while it is blocked, locked or not
 * bought. The logo is not loaded.
 */
@Composable
fun MobileChannelSquareCard(
    channelLogo: String,
    isBlocked: Boolean,
    isLocked: Boolean,
    purchaseInfo: PurchaseInfo?,
    isFree: Boolean,
    channelNumber: Int,
    id: Int,
    name: String,
    composer: Composer? = null,
    changed: Int = 0
) {
    // Available only when the channel is neither blocked nor locked and isContentAvailable accepts
    // its free flag and purchase info; e.g. a free channel that is locked still shows at half
    // opacity.
    val isAvailable = !isBlocked && !isLocked && isContentAvailable(isFree, purchaseInfo)
    // Alpha comes first in the chain, so the dim covers the tile's fill as well as its text;
    // padding comes after the background, so the 12dp is inner spacing inside the coloured tile.
    Column(
        modifier = Modifier
            .alpha(if (isAvailable) 1f else 0.5f)
            .background(appColors.surface.dark2, RoundedCornerShape(appDimens.value8dp))
            .padding(appDimens.value12dp)
    ) {
        // The number is drawn in the secondary colour above the name in the primary one.
        TextLabel1B14Regular(channelNumber.toString(), color = appColors.textAndIcons.secondary)
        TextLabel1S14(name, color = appColors.textAndIcons.primary)
    }
}
