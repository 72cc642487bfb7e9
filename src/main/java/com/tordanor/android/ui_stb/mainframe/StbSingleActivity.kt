package com.tordanor.android.ui_stb.mainframe

import com.tordanor.android.base_controls.StartBaseActivity

/**
 * The TV box app's single activity.
 */
class StbSingleActivity : StartBaseActivity()
