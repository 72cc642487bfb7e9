package com.tordanor.android.ui_mobile

import com.tordanor.android.base_controls.StartBaseActivity

/**
 * The phone app's single activity.
 */
class MobileSingleActivity : StartBaseActivity()
