package com.tordanor.android.settings_ui.presentation.stb

import com.tordanor.android.base_ui.stb.base_controls.StbBaseViewModel

/** The TV box's settings; its list holds no state of its own. */
class StbSettingsViewModel : StbBaseViewModel()
