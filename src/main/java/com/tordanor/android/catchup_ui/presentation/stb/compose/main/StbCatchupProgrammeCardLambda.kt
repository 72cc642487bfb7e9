/*
 * Holds a programme card's name, start and end seconds and interaction source, so that calling the
 * object draws StbCatchupProgrammeCard with those stored values.
 */
package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable

class StbCatchupProgrammeCardLambda(
    val name: String,
    val startSec: Long,
    val endSec: Long,
    val interactionSource: MutableInteractionSource,
) {
    @Composable
    operator fun invoke() {
        StbCatchupProgrammeCard(
            name = name,
            startSec = startSec,
            endSec = endSec,
            interactionSource = interactionSource,
        )
    }
}
