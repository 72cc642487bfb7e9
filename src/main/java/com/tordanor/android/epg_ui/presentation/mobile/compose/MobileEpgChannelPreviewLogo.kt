package com.tordanor.android.epg_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS20
import com.tordanor.android.base_ui.compose.theme.appColors

/** The phone's logo of an EPG channel: its name. The restart block passes its composer and flags. */
@Composable
fun MobileEpgChannelPreviewLogo(epgItem: EpgItem, composer: Composer? = null, changed: Int = 0) =
    TextTitleS20(epgItem.name.orEmpty(), color = appColors.textAndIcons.primary)
