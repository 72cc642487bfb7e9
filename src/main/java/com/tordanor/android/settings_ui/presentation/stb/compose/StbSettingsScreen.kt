package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.settings_ui.presentation.mobile.compose.settingsEntries
import com.tordanor.android.settings_ui.presentation.stb.StbSettingsViewModel

/** The TV box's settings: the names of their screens, the D-pad moving over them, the first focused. */
@Composable
fun StbSettingsScreen(@Suppress("UNUSED_PARAMETER") model: StbSettingsViewModel) {
    val localizator = LocalAppLocalizator.current
    val entries = settingsEntries()
    LazyColumn(Modifier.fillMaxSize()) {
        items(entries) { entry ->
            Box(Modifier.dpadFocusable(isDefault = entry == entries.first())) {
                StbTextTitle2Bold(localizator.translateStringRes(entry), color = appColors.textAndIcons.primary)
            }
        }
    }
}
