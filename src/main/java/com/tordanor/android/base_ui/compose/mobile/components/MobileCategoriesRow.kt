/*
 * Shows a horizontally scrolling list of category chips. Each chip is the type's header text on a
 * rounded ground, in the accent colour for the chip whose typeId equals selectedTypeId. A click
 * hands that chip's type to onClick, and the caller keeps the selection.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/** A section's categories side by side, the selected one marked; a click picks one. */
@Composable
fun MobileCategoriesRow(types: List<SourceDataType>, selectedTypeId: Int, modifier: Modifier = Modifier, onClick: (SourceDataType) -> Unit) {
    // The 16 dp end padding keeps the first and last chips off the edges, while the rest can
    // scroll into it.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(start = appDimens.value16dp, end = appDimens.value16dp),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value8dp),
    ) {
        // typeId is the item key, so ids must be unique within types, because LazyRow rejects
        // duplicate keys.
        items(types, key = { it.typeId }) { type ->
            val isSelected = type.typeId == selectedTypeId
            // selectable comes before background and padding, so the whole padded chip takes
            // clicks and the colour fills the padding. onClick fires even for the chip that is
            // already selected.
            TextLabel1S14(
                type.getTypeHeader(false),
                color = appColors.textAndIcons.primary,
                modifier = Modifier
                    .selectable(isSelected) { onClick(type) }
                    .background(
                        if (isSelected) appColors.accent.tertiary.startColor else appColors.surface.dark2,
                        RoundedCornerShape(appDimens.value16dp)
                    )
                    .padding(horizontal = appDimens.value12dp, vertical = appDimens.value8dp),
            )
        }
    }
}
