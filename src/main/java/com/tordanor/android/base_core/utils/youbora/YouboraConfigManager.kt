/*
 * Forwards activities to the Youbora plugin's static setter, so it holds whichever activity was
 * passed last.
 */
package com.tordanor.android.base_core.utils.youbora

import android.app.Activity
import com.npaw.youbora.YouboraPlugin

object YouboraConfigManager {
    /** Youbora follows the app's foreground and background through the current activity. */
    fun setCurrentActivity(activity: Activity) {
        YouboraPlugin.setActivity(activity)
    }
}
