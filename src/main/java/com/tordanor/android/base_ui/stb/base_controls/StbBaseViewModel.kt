package com.tordanor.android.base_ui.stb.base_controls

import com.tordanor.android.base_ui.mobile.base_controls.MobileBaseViewModel

/**
 * The TV box's view models follow the lifecycle as the phone's do.
 */
abstract class StbBaseViewModel : MobileBaseViewModel()
