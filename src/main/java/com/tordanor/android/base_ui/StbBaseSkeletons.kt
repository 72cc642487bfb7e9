/*
 * Draws three fixed skeleton layouts of translucent white rounded boxes (30% alpha, value12dp
 * corners) inside the caller's BoxWithConstraints. StbBaseSkeleton0 puts a tile strip over
 * full-width bars; StbBaseSkeleton1 puts a top bar and, anchored to the bottom, two poster rows
 * and a strip row; StbBaseSkeleton2 puts a left-inset column of four blocks, centred vertically.
 * None reads data or state; sizes come from appDimens, and only Skeleton1 scales with screen
 * height and Skeleton2 with appDimens.screenWidth.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.tordanor.android.base_ui.compose.theme.appDimens

/**
 * Draws a fixed placeholder layout: one row of ten small tiles above a column of seven full-width
 * bars. It is an extension on BoxWithConstraintsScope because align() needs a Box parent. The
 * counts are fixed and do not depend on any data.
 */
@Composable
fun BoxWithConstraintsScope.StbBaseSkeleton0() {
    // Filling both axes makes the parent's bounds, not the screen's, decide how wide the bars
    // below are.
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth(1f)
            .fillMaxHeight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row neither wraps nor scrolls: Row gives each child only the width still left, so on
        // a narrow parent the last tiles shrink, down to zero width.
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Taking value88dp and value24dp at face value, ten tiles and nine gaps need 10 × 88 +
            // 9 × 24 = 1096dp of width.
            for (i in 1..10) {
                Box(
                    modifier = Modifier
                        .width(appDimens.value88dp)
                        .height(appDimens.value62dp)
                        .background(
                            color = Color.White.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(appDimens.value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                // Spacers go only between tiles, so ten tiles get nine gaps and no trailing gap is
                // added to the row's width.
                if (i != 10) {
                    // size sets width and height alike; here only the width counts while value24dp
                    // stays below the tile height value62dp.
                    Spacer(modifier = Modifier.size(appDimens.value24dp))
                }
            }
        }
        // Padding goes before fillMaxWidth, so value62dp of empty space opens above the first bar,
        // as tall as the tiles.
        Column(
            modifier = Modifier
                .padding(top = appDimens.value62dp)
                .fillMaxWidth(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This inner Column adds no padding or spacing, so the bars lay out as they would
            // directly in the outer one.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // At face value, seven bars and six gaps take 7 × 140 + 6 × 16 = 1076dp; the
                // Column does not scroll, so on a shorter parent the later bars get only the
                // height left.
                for (i in 1..7) {
                    Box(
                        modifier = Modifier
                            .height(appDimens.value140dp)
                            .fillMaxWidth(1f)
                            .background(
                                color = Color.White.copy(alpha = 0.3f),
                                shape = RoundedCornerShape(appDimens.value12dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {}
                    // Seven bars get six gaps, so the last bar ends flush with the column bottom.
                    if (i != 7) {
                        Spacer(modifier = Modifier.size(appDimens.value16dp))
                    }
                }
            }
        }
    }
}

/**
 * The two Columns below are separate children of the enclosing Box, not stacked in sequence. One
 * is pinned to the top and one to the bottom, so on a short screen they can overlap.
 */
@Composable
fun BoxWithConstraintsScope.StbBaseSkeleton1() {

    // Poster height scales with the device screen height, not the parent constraints. For example,
    // a 720dp-high screen gives 720 × 0.3472222 ≈ 250dp.
    val screenHeight = ((LocalConfiguration.current.screenHeightDp) * 0.3472222f).dp
    // This is one tenth of the poster height, so a 720dp screen gives about 25dp. The third row
    // uses it as a thin strip under each poster.
    val screenHeightTenth = ((LocalConfiguration.current.screenHeightDp) * 0.3472222f * 0.1f).dp

    // Pinned to the top with value80dp of padding, so the bar's place does not depend on the
    // bottom column.
    Column(
        modifier = Modifier
            .align(Alignment.TopStart)
            .fillMaxWidth(1f)
            .padding(top = appDimens.value80dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // width only sets a preferred size, so on a parent narrower than value701dp the bar is
        // held to the width available.
        Box(
            modifier = Modifier
                .width(appDimens.value701dp)
                .height(appDimens.value88dp)
                .background(
                    color = Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}
    }

    // Anchored to the bottom, the column grows upward; its value88dp top padding adds space above
    // the first poster row and moves the column's top edge higher.
    Column(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(top = appDimens.value88dp)
            .fillMaxWidth(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Posters are 2:3: on a 720dp-high screen about 166.7dp wide and 250dp tall, so seven of
        // them with six value16dp gaps take about 7 × 166.7 + 6 × 16 ≈ 1263dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (i in 1..7) {
                // Both sides derive from screen height, so the shape stays 2:3 on every screen
                // while the count stays seven per row.
                Box(
                    modifier = Modifier
                        .height(screenHeight)
                        .width(0.666666f * screenHeight)

                        .background(
                            color = Color.White.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(appDimens.value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (i != 7) {
                    Spacer(modifier = Modifier.size(appDimens.value16dp))
                }
            }
        }
        // In a Column only the spacer's height separates the rows; its width has no effect.
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        // The second poster row repeats the first exactly, down to the gaps.
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            for (i in 1..7) {
                Box(
                    modifier = Modifier
                        .height(screenHeight)
                        .width(0.666666f * screenHeight)
                        .background(
                            color = Color.White.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(appDimens.value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (i != 7) {
                    Spacer(modifier = Modifier.size(appDimens.value16dp))
                }
            }
        }
        // On a 720dp screen, with the names at face value, this column is about 88 + 250 + 24 +
        // 250 + 24 + 25 = 661dp tall.
        Spacer(modifier = Modifier.size(appDimens.value24dp))
        Row(
            modifier = Modifier.fillMaxWidth(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The strips use the poster width and the same 16dp gaps so each strip lines up under
            // its poster column.
            for (i in 1..7) {
                Box(
                    modifier = Modifier
                        .height(screenHeightTenth)
                        .width(0.666666f * screenHeight)
                        .background(
                            color = Color.White.copy(alpha = 0.3f),
                            shape = RoundedCornerShape(appDimens.value12dp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {}
                if (i != 7) {
                    Spacer(modifier = Modifier.size(appDimens.value16dp))
                }
            }
        }
    }
}


/**
 * Spacers of value40dp, value16dp and value32dp are the only gaps between the four blocks; each
 * block keeps its own fixed width from appDimens.
 */
@Composable
fun BoxWithConstraintsScope.StbBaseSkeleton2() {
    // CenterStart centres the whole stack vertically. Padding after fillMaxWidth is taken inside
    // the full width, so every block starts screenWidth × 0.0875 in, e.g. 112dp when screenWidth
    // is 1280dp.
    Column(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .fillMaxWidth(1f)
            .padding(start = appDimens.screenWidth * 0.0875f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding is applied before width and height, so this bar's background is 196×24 inset by
        // 1dp on every side. It does not sit flush with the boxes below it.
        Box(
            modifier = Modifier
                .padding(
                    appDimens.value1dp
                )
                .width(appDimens.value196dp)
                .height(appDimens.value24dp)
                .background(
                    color = Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

        // The spacer is measured from the bar's padded box, so the visible gap below the bar is
        // value1dp larger.
        Spacer(modifier = Modifier.size(appDimens.value40dp))

        Box(
            modifier = Modifier
                .width(appDimens.value142dp)
                .height(appDimens.value88dp)
                .background(
                    color = Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

        Spacer(modifier = Modifier.size(appDimens.value16dp))

        // The widest block, sharing value701dp with StbBaseSkeleton1's top bar; a parent narrower
        // than the inset plus that width holds it to the space left.
        Box(
            modifier = Modifier
                .width(appDimens.value701dp)
                .height(appDimens.value120dp)
                .background(
                    color = Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}

        Spacer(modifier = Modifier.size(appDimens.value32dp))

        Box(
            modifier = Modifier
                .width(appDimens.value422dp)
                .height(appDimens.value72dp)
                .background(
                    color = Color.White.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(appDimens.value12dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {}
    }
}
