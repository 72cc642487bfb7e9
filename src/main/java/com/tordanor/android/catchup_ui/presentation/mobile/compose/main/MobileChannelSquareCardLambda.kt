/*
 * Keeps the eight card arguments of one MobileChannelSquareCard call so that the card can be drawn
 * again with the same logo, lock, purchase, price and channel values.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_core.domain.content_set.PurchaseInfo

// Restart block that re-invokes MobileChannelSquareCard when its scope is recomposed.
class MobileChannelSquareCardLambda(
    val channelLogo: String,
    val isBlocked: Boolean,
    val isLocked: Boolean,
    val purchaseInfo: PurchaseInfo?,
    val isFree: Boolean,
    val channelNumber: Int,
    val id: Int,
    val name: String,
    val `$changed`: Int,
) : Function2<Composer?, Int, Unit> {
    override operator fun invoke(composer: Composer?, changed: Int) {
        // The arguments are passed in constructor order, followed by the composer and the stored
        // flags with their lowest bit set through Updater.updateChangedFlags; the changed argument
        // of invoke is not used.
        MobileChannelSquareCard(
            channelLogo,
            isBlocked,
            isLocked,
            purchaseInfo,
            isFree,
            channelNumber,
            id,
            name,
            composer,
            Updater.updateChangedFlags(`$changed` or 0x1)
        )
    }
}
