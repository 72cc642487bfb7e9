/*
 * Keeps the arguments of one MobileCatchupProgrammeCard call so that the card can be drawn again
 * with the same name and start and end seconds.
 */
package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

// Restart block that re-invokes MobileCatchupProgrammeCard when its scope is recomposed.
class MobileCatchupProgrammeCardLambda(
    val name: String,
    val startSec: Long,
    val `$changed`: Int,
    val endSec: Long,
) : Function2<Composer?, Int, Unit> {
    override operator fun invoke(composer: Composer?, changed: Int) {
        // The stored flags get their lowest bit set and pass through Updater.updateChangedFlags;
        // the invoke argument changed is not used.
        MobileCatchupProgrammeCard(name, startSec, endSec, composer, Updater.updateChangedFlags(`$changed` or 0x1))
    }
}
