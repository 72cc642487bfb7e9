// Stand-in for the MoEngage SDK's entry point (see README; not served): initialising makes the app's
// SDK instance, which keeps the user's identity and events, and push payloads from MoEngage are kept
// as they come; a payload carrying an in-app campaign's `conditions` is shown (listed and logged) only
// when ConditionEvaluator finds them holding for the user's attributes. No MoEngage server is reached.
package com.moengage.core

import android.content.Context
import android.util.Log
import com.moengage.core.internal.SdkInstance
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.evaluator.ConditionEvaluator
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class MoEngage private constructor(private val context: Context, private val appId: String) {
    class Builder(private val context: Context, private val appId: String) {
        fun build() = MoEngage(context, appId)
    }

    /** Makes the SDK instance of this app id the default one; an existing one is kept. */
    @Synchronized
    fun initialise() {
        if (SdkInstanceManager.defaultInstance?.appId != appId) {
            SdkInstanceManager.defaultInstance = SdkInstance(context.applicationContext, appId)
        }
    }

    companion object {
        /** The push payloads MoEngage was given, oldest first. */
        val pushPayloads = CopyOnWriteArrayList<Map<String, String>>()

        /** The in-app campaigns shown, oldest first. */
        val shownCampaigns = CopyOnWriteArrayList<Map<String, String>>()

        fun getInstance() = this

        fun passPushPayload(context: Context, payload: Map<String, String>) {
            pushPayloads += payload
            Log.d("MoEngage", "push payload: $payload")
            val conditions = payload["conditions"] ?: return
            val attributes = JSONObject(SdkInstanceManager.defaultInstance?.userAttributes?.toMap().orEmpty())
            if (ConditionEvaluator(JSONObject(conditions), attributes, TimeZone.getDefault()).evaluate()) {
                shownCampaigns += payload
                Log.d("MoEngage", "in-app campaign shown: ${payload["title"]}")
            }
        }
    }
}
