// Stand-in for the Youbora (NPAW) player-analytics plugin (see README): an outside analytics
// service, not rebuilt. It keeps the activity it is given and reports nothing.
package com.npaw.youbora

import android.app.Activity
import java.lang.ref.WeakReference

object YouboraPlugin {
    @Volatile
    private var activity = WeakReference<Activity>(null)

    fun setActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }
}
