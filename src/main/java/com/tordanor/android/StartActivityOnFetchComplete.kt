/*
 * Runs when the Remote Config fetch completes, whether it succeeded or failed. It initialises
 * analytics with the configured service URL, then moves StartActivity to its next screen after a
 * fixed delay.
 */
package com.tordanor.android

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.data_net.analytics.AnalyticApiImpl
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class StartActivityOnFetchComplete(val activity: StartActivity) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        if (task.isSuccessful) {
            SPlog.d("FRC", "fetchAndActivate true")
        } else {
            SPlog.d("FRC", "fetchAndActivate false")
        }

        // If the fetch failed, this falls back to the last activated or default value.
        val analyticsServiceUrl = FireBaseRemoteConfigUtil.remoteConfig.getString("ANALYTICS_SERVICE_URL")
        AnalyticsEngineProvider.initialize(
            AnalyticsEngineImpl(AnalyticApiImpl(analyticsServiceUrl), activity.applicationContext)
        )

        // The coroutine is tied to the activity's lifecycle, so it is cancelled if the activity is
        // destroyed during the delay.
        activity.lifecycleScope.launch {
            // Waits 3 s before leaving the start screen
            delay(3000)
            activity.openNextScreen()
        }
    }
}
