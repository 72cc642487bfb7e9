/*
 * Holds the phone screens' card sizing rules. These cover the share of screen width a card takes
 * by content type and a 16:9 height for a given width. They also give fixed sizes for the tablet
 * player card and the row header placeholder.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType

/** The share of the screen's width a card of the type takes: a third for channel cards. */
fun getMobileCardWidthPercentFromTotalByType(type: SourceDataType): Float = when (type) {
    // Only the two TV category types take 0.3; every other type takes 0.4.
    SourceDataType.TvBaseCategoryType, SourceDataType.TvRentedType -> 0.3f
    else -> 0.4f
}

/** A channel card's height for its width, at 16:9. */
fun getMobileCardHeightByCardWidth(type: SourceDataType, width: Float): Float = width * 9 / 16

/**
 * Works in plain floats and wraps the result, so 160 dp gives 90 dp.
 */
fun getMobileCardHeightByCardWidth(type: SourceDataType, width: Dp): Dp = getMobileCardHeightByCardWidth(type, width.value).dp

/** The size of a lying card of a row, as the bundle grid shows them. */
@Composable
fun getSmallHorizontalCardSize(): DpSize =
    getMobileCardSize(PosterSize.Medium, PosterOrientation.Horizontal, CustomContentType.TvBundle, false).value

/** The size of the player's card on a tablet, in dp. */
fun getCardSizeForChannelTypePlayer(): IntSize = IntSize(240, 135)

/** The size of a row header's placeholder, in dp. */
fun getSkeletonsHeaderItemSize(): Pair<Int, Int> = 120 to 20
