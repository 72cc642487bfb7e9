/*
 * Starts StartActivity when the system reports that boot has completed; any other broadcast it
 * receives is only logged.
 */
package com.tordanor.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tordanor.android.base_core.qa.SPlog

/**
 * STB launcher builds: the app starts once the box has booted; media changes are logged.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        SPlog.i("DM", " boot receiver got ${intent.action} ")
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // A receiver has no activity task of its own, so the new-task flag is needed to start
            // an activity from it.
            context.startActivity(Intent(context, StartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
