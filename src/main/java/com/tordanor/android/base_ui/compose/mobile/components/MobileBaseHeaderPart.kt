/*
 * Lays out a screen's top bar in one row: a fixed tap area for the back chevron, a title that
 * takes the width left, then the caller's actions. All sizes and colours come from the app's theme
 * values.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.noRippleClickable
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/** A screen's top bar: the back chevron, which calls backClick, the title, and the screen's actions at its end. */
@Composable
fun MobileBaseHeaderPart(title: String, backClick: () -> Unit, actions: @Composable RowScope.() -> Unit) {
    // The bar is 56 dp tall and sits 16 dp in from each side, with 12 dp between the chevron, the
    // title and the actions, all centred vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(appDimens.value56dp)
            .padding(horizontal = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value12dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 32 dp box is the tap target around the 20 dp icon, and it shows no ripple on press.
        Box(modifier = Modifier.size(appDimens.value32dp).noRippleClickable(backClick), contentAlignment = Alignment.Center) {
            Icon(
                painter = painterResource(R.drawable.chevron_left),
                contentDescription = null,
                modifier = Modifier.size(appDimens.value20dp),
                tint = appColors.textAndIcons.primary
            )
        }
        // weight(1f) gives the title all the width the chevron and actions leave, which keeps the
        // actions at the end.
        TextTitleS20(title, modifier = Modifier.weight(1f), color = appColors.textAndIcons.primary)
        // The actions run in this RowScope, so they can use weight and alignment of their own.
        actions()
    }
}
