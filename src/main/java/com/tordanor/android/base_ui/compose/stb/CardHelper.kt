/*
 * Sizes TV box cards from the screen height and a row type's poster style. The size travels packed
 * in a Long, and getStbCardSizeByType unpacks it into a DpSize.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * A TV box card's size, packed as a DpSize: a poster stands a third of the screen's height tall and
 * two thirds of that wide; a horizontal card is a fifth of the screen's height tall at 16:9; a large
 * card is half as big again.
 */
fun getStbCardSizeByOrientationAndSize(
    posterOrientation: PosterOrientation,
    posterSize: PosterSize,
    contentType: CustomContentType,
    screenHeightDp: Int,
    isFeatured: Boolean,
): Long {
    val scale = if (posterSize == PosterSize.Large) 1.5f else 1f
    val size = if (posterOrientation == PosterOrientation.Vertical) {
        // On a 540dp screen a vertical card is 540 * 0.3472222 = 187.5dp tall and 125dp wide. A
        // large one is 281.25dp by 187.5dp.
        val height = screenHeightDp * 0.3472222f * scale
        DpSize((height * 2 / 3).dp, height.dp)
    } else {
        val height = screenHeightDp * 0.2f * scale
        // On a 540dp screen a horizontal card is 108dp tall and 192dp wide.
        DpSize((height * 16 / 9).dp, height.dp)
    }
    return size.packedValue
}

/** The size of a TV box card of the type's style. */
fun getStbCardSizeByType(screenHeightDp: Int, type: SourceDataType): DpSize =
    DpSize(getStbCardSizeByOrientationAndSize(type.posterOrientation, type.posterSize, type.contentType, screenHeightDp, false))
