package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

// The previews of the item a TV-box screen has in focus. Compiled restart blocks call them with
// their composer and changed flags, which a plain call leaves out.

/** The focused channel's preview: its name. */
@Composable
fun StbChannelPreviewContent(item: ChannelItem, composer: Composer? = null, changed: Int = 0) =
    StbTextTitle2Bold(item.name.orEmpty(), Modifier.padding(appDimens.value24dp), Color(getAppColors(currentComposer).textAndIcons.primary.toULong()))

/** The phone's preview of a channel: its name. */
@Composable
fun MobileChannelPreviewContent(item: ChannelItem, composer: Composer? = null, changed: Int = 0) =
    TextTitleS20(item.name.orEmpty(), color = appColors.textAndIcons.primary, modifier = Modifier.padding(appDimens.value16dp))

/** The focused movie's or show's preview: its name. */
@Composable
fun StbVodPreviewContent(
    entity: BaseNameEntity,
    isNeedPaymentState: Boolean = false,
    isBanner: Boolean = false,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) = StbTextTitle2Bold(entity.name.orEmpty(), Modifier.padding(appDimens.value24dp), Color(getAppColors(currentComposer).textAndIcons.primary.toULong()))

/** One dot of a page indicator: filled when its page is the selected one. */
@Composable
fun StbTvPageIndicatorContent(
    page: Int,
    isSelected: Boolean,
    isFocused: Boolean,
    interactionSource: MutableInteractionSourceImpl,
    composer: Composer? = null,
    changed: Int = 0,
) = Box(Modifier.size(if (isFocused) 10.dp else 8.dp).background(if (isSelected) Color.White else Color.White.copy(alpha = 0.3f), CircleShape))
