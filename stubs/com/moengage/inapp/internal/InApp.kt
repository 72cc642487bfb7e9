// Stand-in for MoEngage's in-app helpers (see README; MoEngage is not served): sizes from a style's
// percentages, campaign actions and images. No MoEngage server is reached, so a campaign's remote
// images are never had, and actions are logged.
package com.moengage.inapp.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import com.moengage.core.internal.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.Action
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.style.InAppStyle

class ActionHandler(private val context: Context, private val sdkInstance: SdkInstance) {
    fun onActionPerformed(view: View, actions: List<Action>, payload: CampaignPayload) {
        actions.forEach { action -> sdkInstance.logger.log { "onActionPerformed() : ${action.actionType} for ${payload.campaignId}" } }
    }
}

class RequestService(private val context: Context, private val sdkInstance: SdkInstance) {
    fun getImageFromUrl(context: Context, url: String, campaignId: String): Bitmap? = null
}

/** The size the view takes when nothing constrains it. */
fun getUnspecifiedViewDimension(view: View): ViewDimension {
    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return ViewDimension(view.measuredWidth, view.measuredHeight)
}

fun getViewDimensionsFromPercentage(device: ViewDimension, style: InAppStyle) =
    ViewDimension((style.width * device.width / 100).toInt(), (style.height * device.height / 100).toInt())

fun transformPadding(padding: Spacing, device: ViewDimension) = pixels(padding, device)

fun transformMargin(device: ViewDimension, margin: Spacing) = pixels(margin, device)

private fun pixels(spacing: Spacing, device: ViewDimension) = Rect(
    (spacing.left * device.width / 100).toInt(),
    (spacing.top * device.height / 100).toInt(),
    (spacing.right * device.width / 100).toInt(),
    (spacing.bottom * device.height / 100).toInt()
)

fun getPrimaryContainerStyle(payload: CampaignPayload) = payload.primaryContainerStyle
