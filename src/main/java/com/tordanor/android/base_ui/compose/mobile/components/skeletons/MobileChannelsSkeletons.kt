/*
 * Draws shimmering grey placeholders that stand in for channel screens while they load. Each
 * skeleton reads the screen's width and height from the configuration and takes the card width as
 * a per-type share of the screen width. It derives the card height from that width, then divides
 * the screen by these sizes to decide how many rows and cards to repeat. The grid, bundle and main
 * variants use the rented-channel card type, while the main grid uses the category type plus a
 * separate player-card strip. Every placeholder is a plain box with an 8dp rounded grey
 * background, spaced by fixed 8, 16 or 24dp spacers.
 */
package com.tordanor.android.base_ui.compose.mobile.components.skeletons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.common.getAppDimens
import com.tordanor.android.base_ui.compose.mobile.components.cards.getSkeletonsHeaderItemSize
import com.tordanor.android.base_ui.compose.mobile.components.cards.isPortrait
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer

import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForChannelTypePlayer
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

import kotlin.math.ceil
import kotlin.math.round

/**
 * Placeholder for the main channels grid: a strip of player-card boxes, a full-width bar, then a
 * grid of category cards that fills the screen. isExpanded only switches the top padding.
 */
@Composable
fun MobileChannelsMainGridScreenSkeleton(isExpanded: Boolean) {
    isPortrait()
    // This is the whole screen's width, not the parent's, so every count below assumes the
    // skeleton spans the full screen.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardType = SourceDataType.TvBaseCategoryType
    // The card width is the type's share of the screen width. If that share were 0.3, a 360dp
    // screen would give a 108dp card.
    val widthCard = getMobileCardWidthPercentFromTotalByType(cardType) * screenWidth
    // The height follows from that width through the type's own proportions, so both dimensions
    // scale with the screen width.
    val heightCard = getMobileCardHeightByCardWidth(cardType, widthCard)
    // On phones the player row uses the same width percentage as the grid cards, so it matches
    // widthCard. Tablets take a separate fixed size.
    val playerCardSize = if (isTablet()) {
        // The tablet size is an IntSize that is read as dp further down, just like the phone
        // branch.
        getCardSizeForChannelTypePlayer()
    } else {
        val playerCardWidth =
            getMobileCardWidthPercentFromTotalByType(cardType) * LocalConfiguration.current.screenWidthDp.dp
        // Packing into IntSize truncates both dp values, so a 108.9dp width becomes 108. The
        // player placeholders can therefore be a fraction of a dp narrower than widthCard.
        IntSize(
            playerCardWidth.value.toInt(),
            getMobileCardHeightByCardWidth(cardType, playerCardWidth).value.toInt()
        )
    }
    // The 64dp top padding when expanded leaves room above the placeholders. Collapsed, only 10dp
    // is kept.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = if (isExpanded) getAppDimens().value64dp else getAppDimens().value10dp)
            .then(shimmer()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The strip holds ceil(screenWidth / playerCardWidth) boxes, enough to reach the right
        // edge. For example, 360dp over a 108dp card gives 3.33, so 4 boxes. The 16dp start inset
        // and the 8dp gaps are left out of that count.
        Row(
            modifier = Modifier.padding(start = getAppDimens().value16dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            content = {
                val playerCardWidth = playerCardSize.width.dp
                val numberCardInRow = ceil(screenWidth / playerCardWidth).toInt()
                repeat(numberCardInRow) {
                    // Each player placeholder is a grey box of the player size with 8dp rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .width(playerCardWidth)
                            .height(playerCardSize.height.dp)
                            .background(
                                color = colorB3B3B3,
                                shape = RoundedCornerShape(getAppDimens().value8dp)
                            )
                    )
                    // Follows every player box, the last one included, so the strip grows by 8dp
                    // per box.
                    Spacer(
                        modifier = Modifier.width(getAppDimens().value8dp)
                    )
                }
            }
        )

        // Puts 16dp between the player strip and the bar.
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // A Spacer with a background serves as a 40dp bar placeholder. Padding comes before height
        // and background, so the bar is inset 16dp on each side.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value16dp)
                .height(getAppDimens().value40dp)
                .background(
                    color = colorB3B3B3,
                    shape = RoundedCornerShape(getAppDimens().value8dp)
                )

        )

        // Puts 16dp between the bar and the card grid.
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // For the row count, an 800dp tall screen with 120dp cards gives 800 / 120 = 6.67, so 7
        // rows are repeated. The 16dp inset on each side of this column is the 32dp subtracted
        // from the width in every row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getAppDimens().value16dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Enough placeholder rows to cover the screen height
            val numberCardInColumn = ceil(LocalConfiguration.current.screenHeightDp.dp / heightCard).toInt()
            // The 8dp gaps between rows are not part of this count, so the last row usually runs
            // past the bottom edge.
            repeat(numberCardInColumn) {
                // Cards per row are round((screenWidth - 32dp) / widthCard). On a 360dp screen
                // with 108dp cards that is 328 / 108 = 3.04, so 3 cards. Rounding, unlike the ceil
                // used for the player strip, can go down as well as up, and the 8dp gaps are not
                // subtracted.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    content = {
                        val numberCardInRow = round((screenWidth - getAppDimens().value32dp) / widthCard).toInt()
                        repeat(numberCardInRow) { index ->
                            Box(
                                modifier = Modifier
                                    .width(widthCard)
                                    .height(heightCard)
                                    .background(
                                        color = colorB3B3B3,
                                        shape = RoundedCornerShape(getAppDimens().value8dp)
                                    )
                            )

                            // index runs from 0 to numberCardInRow - 1, so this test always passes
                            // and an 8dp spacer follows every card, including the last.
                            if (numberCardInRow != index)
                                Spacer(
                                    modifier = Modifier.width(getAppDimens().value8dp)
                                )
                        }
                    }
                )
                // Adds 8dp below each grid row, the last one included.
                Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            }
        }
    }
}

/**
 * Placeholder for a channel list screen: the real header with its title and back action, and a
 * grid of rented-channel cards below it.
 */
@Composable
fun MobileChannelsGridScreenSkeleton(
    name: String,
    backClick: () -> Unit
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // This skeleton and the two after it size their cards from the rented-channel type.
    val cardType = SourceDataType.TvRentedType
    val widthCard = getMobileCardWidthPercentFromTotalByType(cardType) * screenWidth
    val heightCard = getMobileCardHeightByCardWidth(cardType, widthCard)
    // The pair's first value is used as a width and its second as a height, and both are turned
    // into dp.
    val headerItemSize = getSkeletonsHeaderItemSize()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(shimmer()),
        contentAlignment = Alignment.TopStart
    ) {

        // backClick goes straight to the header, so the back action works while the content is
        // still loading.
        MobileBaseHeaderPart(title = name, backClick, {})


        // Children of a Box overlap at TopStart, so the 64dp top padding is what moves the grid
        // down from where the header is drawn.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(start = getAppDimens().value16dp, top = getAppDimens().value64dp),
            content = {
                Box(modifier = Modifier.width(headerItemSize.first.dp).height(headerItemSize.second.dp))

                val numberCardInColumn =
                    ceil(LocalConfiguration.current.screenHeightDp.dp / (heightCard + getAppDimens().value8dp)).toInt()
                val numberCardInRow = round(screenWidth / (widthCard + getAppDimens().value16dp)).toInt()

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .then(shimmer()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The row count adds the 8dp spacer drawn before each row to the card height,
                    // so 800dp over (150 + 8)dp is 5.06, giving 6 rows. Cards per row divide the
                    // width by the card width plus 16dp, so 360 / (160 + 16) = 2.05 rounds to 2.
                    repeat(numberCardInColumn) {
                        // Drawn before each row, so the first row sits 8dp below the 64dp offset.
                        Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                            content = {
                                repeat(numberCardInRow) { index ->

                                    Box(
                                        modifier = Modifier
                                            .height(heightCard)
                                            .width(widthCard)
                                            .background(
                                                color = colorB3B3B3,
                                                shape = RoundedCornerShape(getAppDimens().value8dp)
                                            )
                                    )

                                    // index never reaches numberCardInRow, so every card,
                                    // including the last, is followed by an 8dp spacer.
                                    if (numberCardInRow != index)
                                        Spacer(
                                            modifier = Modifier.width(getAppDimens().value8dp)
                                        )
                                }
                            }
                        )
                    }
                }
            })
    }
}


/**
 * Placeholder for a channel bundle screen: the header at the top and, pinned to the bottom, a wide
 * banner, a 48dp bar and two rows of rented-channel cards.
 */
@Composable
fun MobileChannelsBundleGridScreenSkeleton(
    name: String,
    backClick: () -> Unit
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardType = SourceDataType.TvRentedType
    val widthCard = getMobileCardWidthPercentFromTotalByType(cardType) * screenWidth
    val heightCard = getMobileCardHeightByCardWidth(cardType, widthCard)
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(shimmer()),
        contentAlignment = Alignment.TopStart
    ) {
        // Repeats the outer Box's full size and shimmer. The header and the placeholder stack are
        // both children of this Box and share its top-start origin.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(shimmer()),
            contentAlignment = Alignment.TopStart
        ) {
            // A Box draws its children in order, so wherever a tall placeholder stack reaches up
            // to the header, the stack is drawn over it.
            MobileBaseHeaderPart(title = name, backClick, {})
            // fillMaxHeight with bottom alignment pins the whole placeholder stack to the bottom
            // of the screen, under the header drawn above it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // With its height set to the minimum intrinsic height, this column takes only the
                // space its placeholders need and rests on the bottom of the Row.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .then(shimmer()),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // aspectRatio comes before padding, so the ratio is measured on the full
                    // width. The background is drawn inside the 16dp inset, which makes the
                    // visible box slightly shorter than the ratio alone would give.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(2.25657f)
                            .padding(horizontal = getAppDimens().value16dp)
                            .background(
                                color = colorB3B3B3,
                                shape = RoundedCornerShape(getAppDimens().value8dp)
                            )
                            .align(Alignment.CenterHorizontally)
                    )
                    // The 24dp and 8dp gaps between the banner, the 48dp bar and the card rows are
                    // fixed, so only the banner height depends on screen width.
                    Spacer(Modifier.height(getAppDimens().value24dp))
                    // Padding before background insets the 48dp bar by 16dp on each side, like the
                    // banner above it.
                    Box(
                        modifier = Modifier
                            .height(getAppDimens().value48dp)
                            .fillMaxWidth()
                            .padding(horizontal = getAppDimens().value16dp)
                            .background(
                                color = colorB3B3B3,
                                shape = RoundedCornerShape(getAppDimens().value8dp)
                            )
                            .align(Alignment.CenterHorizontally)
                    )

                    // Together with the 8dp spacer drawn before each card row, this puts the bar
                    // and the first row 16dp apart.
                    Spacer(Modifier.height(getAppDimens().value8dp))

                    // On a 360dp screen with 160dp cards, round(360 / (160 + 16)) = round(2.05) =
                    // 2 cards. The 16dp added per card is more than the 8dp spacer actually drawn
                    // after each one.
                    val numberCardInRow = round(screenWidth / (widthCard + getAppDimens().value16dp)).toInt()

                    // Tablets get a 16dp start inset and left-aligned cards. Phones get no inset
                    // and centred rows.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = if (isTablet()) getAppDimens().value16dp else 0.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The bundle skeleton always shows exactly two card rows, whatever the
                        // screen height.
                        repeat(2) {
                            // Adds 8dp above each of the two rows.
                            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                            // On phones, Center also centres the trailing 8dp spacer, so the cards
                            // sit 4dp left of the true centre.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = if (isTablet()) Arrangement.Start
                                else Arrangement.Center,
                                verticalAlignment = Alignment.Top,
                                content = {
                                    repeat(numberCardInRow) { index ->

                                        val shape = if (numberCardInRow != index) {
                                            RoundedCornerShape(getAppDimens().value8dp)
                                        } else {
                                            RoundedCornerShape(
                                                topStart = getAppDimens().value8dp,
                                                bottomStart = getAppDimens().value8dp
                                            )
                                        }

                                        // Each card is a grey box of the rented-card size, drawn
                                        // with the shape chosen above.
                                        Box(
                                            modifier = Modifier
                                                .height(heightCard)
                                                .width(widthCard)
                                                .background(
                                                    color = colorB3B3B3,
                                                    shape = shape
                                                )
                                        )

                                        // index stays below numberCardInRow, so each card gets a
                                        // trailing 8dp spacer.
                                        if (index < numberCardInRow)
                                            Spacer(
                                                modifier = Modifier.width(getAppDimens().value8dp)
                                            )
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Placeholder for the channels main screen: stacked sections, each a header-sized box over a strip
 * of rented-channel cards, repeated to fill the screen height. isExpanded picks a 64dp or 10dp top
 * padding.
 */
@Composable
fun MobileChannelsMainScreenSkeleton(isExpanded: Boolean) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    val cardType = SourceDataType.TvRentedType
    val widthCard = getMobileCardWidthPercentFromTotalByType(cardType) * screenWidth
    val heightCard = getMobileCardHeightByCardWidth(cardType, widthCard)
    // Its second value, the header box height, enters the section count below together with the
    // card height.
    val headerItemSize = getSkeletonsHeaderItemSize()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(shimmer()),
        contentAlignment = Alignment.TopStart
    ) {
        // The section count divides the screen height by one section's height: header, card, and
        // the 12dp and 24dp gaps. For example, 800 / (24 + 150 + 36) = 3.81, so 4 sections. Cards
        // per row use ceil, so a 360dp screen with 140dp cards gets ceil(2.57) = 3, ignoring the
        // 8dp gaps and the 16dp start inset.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(
                    start = getAppDimens().value16dp,
                    top = if (isExpanded) getAppDimens().value64dp else getAppDimens().value10dp
                ),
            content = {
                // Each section is a header placeholder followed by a row of cards
                val numberSections = ceil(
                    LocalConfiguration.current.screenHeightDp.dp /
                            (headerItemSize.second.dp + heightCard + getAppDimens().value36dp)
                ).toInt()
                val numberCardInRow = ceil(screenWidth / widthCard).toInt()

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .then(shimmer()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The outer shimmer on the Box and this Column's own shimmer both apply to
                    // every section.
                    repeat(numberSections) { sectionIndex ->
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Only sections after the first get the 24dp gap, so the first header
                            // starts right at the top padding.
                            if (sectionIndex != 0)
                                // This 24dp gap is the other part of the 36dp constant.
                                Spacer(modifier = Modifier.height(getAppDimens().value24dp))

                            // The header placeholder takes the shared header size and the same
                            // rounded grey fill as the cards.
                            Box(
                                modifier = Modifier
                                    .width(headerItemSize.first.dp)
                                    .height(headerItemSize.second.dp)
                                    .background(
                                        color = colorB3B3B3,
                                        shape = RoundedCornerShape(getAppDimens().value8dp)
                                    )
                            )

                            // This 12dp gap is one part of the 36dp constant in the section count.
                            // Changing it means updating that constant.
                            Spacer(modifier = Modifier.height(getAppDimens().value12dp))
                            // The ceil count of cards plus their gaps asks for at least the full
                            // screen width, which is more than this row has after the 16dp inset.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                                content = {
                                    repeat(numberCardInRow) { index ->
                                        Box(
                                            modifier = Modifier
                                                .height(heightCard)
                                                .width(widthCard)
                                                .background(
                                                    color = colorB3B3B3,
                                                    shape = RoundedCornerShape(getAppDimens().value8dp)
                                                )
                                        )

                                        // With 3 cards, index runs from 0 to 2 and never equals 3,
                                        // so all three cards get a trailing 8dp spacer.
                                        if (numberCardInRow != index)
                                            Spacer(
                                                modifier = Modifier.width(getAppDimens().value8dp)
                                            )
                                    }
                                }
                            )
                        }
                    }
                }
            })
    }
}
