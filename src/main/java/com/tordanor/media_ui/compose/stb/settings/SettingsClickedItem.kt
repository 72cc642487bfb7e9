package com.tordanor.media_ui.compose.stb.settings

import com.tordanor.android.base_core.domain.media.Track

/** A row of the STB player's track settings that was clicked: its track, null (or no index) for Off. */
class SettingsClickedItem(val track: Track?)
