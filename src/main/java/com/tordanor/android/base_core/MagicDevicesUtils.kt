package com.tordanor.android.base_core

import android.os.Build

/** Tells the TV boxes that need their own handling apart. */
object MagicDevicesUtils {
    /** The SDMC SPA210 box, which takes longer to bring its network up. */
    fun isTordanorSPA210(): Boolean = Build.MODEL.contains("SPA210", ignoreCase = true)
}
