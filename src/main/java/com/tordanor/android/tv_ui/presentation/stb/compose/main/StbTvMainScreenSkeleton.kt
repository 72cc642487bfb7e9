/*
 * Draws a placeholder for the set-top-box TV main screen: a shimmering row with a narrow column of
 * bars on the left and a grid of card-sized boxes on the right. StbTvMainScreenGridTypeSkeleton
 * owns the outer row, its padding and the shimmer, and hands one color and a sized modifier to
 * each part. Both parts draw only empty translucent rounded boxes, sized from the current screen
 * height so the placeholder scales with the display. Paddings, gaps and the left column's share of
 * width change with AppConfigProvider's vertical nav bar flag.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_ui.compose.theme.AppDimens
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType

@Composable
fun SkeletonLeftPart(
    modifier: Modifier,
    color: Color,
) {
    // Bar height is about 5.74% of the screen height in dp; on a screen 1080dp tall, 1080 ×
    // 0.057407 ≈ 62dp.
    val heightDp = LocalConfiguration.current.screenHeightDp
    val barHeight = (heightDp * 0.057407f).dp
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Header bar with a fixed width, drawn at the same height as the list bars below it.
        Box(
            modifier = Modifier
                .height(barHeight)
                .width(AppDimens.value88dp)
                .then(Modifier.align(Alignment.Start))
                .background(color.copy(alpha = 0.3f), shape = RoundedCornerShape(AppDimens.value12dp))
        )

        // Nine full-width bars follow the header, each 28dp apart.
        val count = 9
        Spacer(
            modifier = Modifier.height(AppDimens.value28dp),
        )

        for (i in 1..count) {
            Box(
                modifier = Modifier
                    .height(barHeight)
                    .fillMaxWidth(1.0f)
                    .background(color.copy(alpha = 0.3f), shape = RoundedCornerShape(AppDimens.value12dp)),
                contentAlignment = Alignment.TopStart
            ) {

            }

            // Gaps go only between bars, so with count 9 there are 8 spacers inside the loop and
            // none after the last bar.
            if (i != count) {
                Spacer(
                    modifier = Modifier.height(AppDimens.value28dp),
                )
            }
        }
    }
}

@Composable
fun SkeletonRightPart(
    modifier: Modifier,
    color: Color
) {
    val rowsCount = remember { 5 }
    val itemsPerRow = remember { 4 }
    val heightDp = LocalConfiguration.current.screenHeightDp
    // Card size comes from the screen height and the TvRentedType card kind, so the grid boxes
    // take the size that getStbCardSizeByType returns for that card type.
    val cardSize = remember { getStbCardSizeByType(heightDp, SourceDataType.TvRentedType) }
    val space = AppDimens.value16dp

    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Five rows of four cards give 20 boxes; 16dp spacers sit between cards and between rows,
        // but none after the last card or row.
        for (rowIterator in 1..rowsCount) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                for (itemIterator in 1..itemsPerRow) {
                    // The last row is rounded only at the top
                    val shape = if (rowsCount != rowIterator) {
                        RoundedCornerShape(AppDimens.value12dp)
                    } else {
                        RoundedCornerShape(topStart = AppDimens.value12dp, topEnd = AppDimens.value12dp)
                    }
                    Box(
                        modifier = Modifier
                            .height(cardSize.height)
                            .width(cardSize.width)
                            .background(color.copy(alpha = 0.3f), shape = shape),
                        contentAlignment = Alignment.TopStart
                    ) {
                    }

                    if (itemsPerRow != itemIterator) {
                        Spacer(
                            modifier = Modifier.width(space),
                        )
                    }
                }
            }

            if (rowsCount != rowIterator) {
                Spacer(
                    modifier = Modifier.height(space),
                )
            }
        }
    }
}

@Composable
fun StbTvMainScreenGridTypeSkeleton() {
    val color = Color.White
    Row(
        modifier = Modifier
            .fillMaxSize(1.0f)
            .padding(
                start = if (AppConfigProvider.config.isVerticalNavBar)
                    AppDimens.value109dp else AppDimens.value56dp,
                top = AppDimens.value137dp,
            )
            .shimmer(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Left column gets a fraction of the width left after padding, 0.127 with a vertical nav
        // bar and 0.1375 otherwise; for example, 1800dp of width gives about 229dp or 248dp.
        val leftPartWidthFraction = remember {
            if (AppConfigProvider.config.isVerticalNavBar)
                0.127f else 0.1375f
        }
        SkeletonLeftPart(
            modifier = Modifier
                .fillMaxWidth(leftPartWidthFraction)
                .fillMaxHeight(1.0f),
            color = color
        )

        Spacer(
            modifier = Modifier.width(
                if (AppConfigProvider.config.isVerticalNavBar)
                    AppDimens.value25dp else AppDimens.value40dp
            ),
        )

        // weight(1f) gives the grid all the width left after the left column and the spacer.
        SkeletonRightPart(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1.0f),
            color = color
        )
    }
}
