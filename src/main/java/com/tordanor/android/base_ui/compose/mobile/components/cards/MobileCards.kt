/*
 * Works out the size of a row's cards from poster size, orientation and device kind, and draws a
 * plain card with the item's name. itemName reads a name from the two kinds of item it knows.
 * Anything else, null included, gives an empty string.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/**
 * The size of a row's cards: posters stand 2:3, other cards lie 16:9, a large card is twice as wide,
 * and a tablet's cards are half as large again.
 */
@Composable
fun getMobileCardSize(posterSize: PosterSize, posterOrientation: PosterOrientation, contentType: CustomContentType, isExpanded: Boolean): State<DpSize> {
    val vertical = posterOrientation == PosterOrientation.Vertical
    // The base width is 110 dp standing or 160 dp lying, doubled for Large and multiplied by 1.5
    // on a tablet. A Large standing poster on a tablet is 330 by 495 dp, and a lying card on a
    // phone is 160 by 90 dp.
    val width = (if (vertical) 110f else 160f) * (if (posterSize == PosterSize.Large) 2 else 1) * (if (isTablet()) 1.5f else 1f)
    // rememberUpdatedState returns one State that each recomposition refreshes, so holders see the
    // new size when the device kind changes.
    return rememberUpdatedState(DpSize(width.dp, (if (vertical) width * 3 / 2 else width * 9 / 16).dp))
}

/**
 * On the JVM this extension takes the same parameters as the function above, so it needs its own
 * name.
 */
@JvmName("mobileCardSize")
@Composable
fun PosterSize.getMobileCardSize(posterOrientation: PosterOrientation, contentType: CustomContentType, isExpanded: Boolean): State<DpSize> =
    getMobileCardSize(this, posterOrientation, contentType, isExpanded)

/** A card of a row: the item's name on the card's ground; no picture is loaded. */
@Composable
fun MobileContentCard(item: Any, modifier: Modifier = Modifier) {
    Box(modifier.background(appColors.surface.dark, RoundedCornerShape(appDimens.value8dp)), contentAlignment = Alignment.BottomStart) {
        // Colour and modifier are passed by position, in TextLabel1S14's order.
        TextLabel1S14(itemName(item), appColors.textAndIcons.primary, Modifier.padding(appDimens.value8dp))
    }
}

/** The name an item of a row shows. */
fun itemName(item: Any?): String = when (item) {
    is BaseNameEntity -> item.name
    is BaseChannel -> item.name
    else -> null
}.orEmpty()
