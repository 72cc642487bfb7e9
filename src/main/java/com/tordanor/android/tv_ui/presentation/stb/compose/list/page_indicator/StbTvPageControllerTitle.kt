package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors

/**
 * The title of the TV list's page controller: the page's number (index counts from 0). Compiled
 * restart blocks pass the controller's interaction source, their composer and changed flags.
 */
@Composable
fun StbTvPageControllerTitle(index: Int, interactionSource: MutableInteractionSource, composer: Composer? = null, changed: Int = 0) =
    StbTextBody1Regular("${index + 1}", getAppColors(currentComposer).textAndIcons.primary)
