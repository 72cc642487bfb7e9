// Stand-in for MoEngage's in-app campaign model (see README; MoEngage is not served): the parts of
// a campaign's widget that the nudge builder reads.
package com.moengage.inapp.internal.model

import android.content.Context
import com.moengage.core.internal.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.InAppStyle

/** Red, green and blue 0 to 255, alpha 0 to 1. */
data class Color(val red: Int, val green: Int, val blue: Int, val alpha: Float)

data class Border(val color: Color?, val radius: Double, val width: Double)

data class Background(val color: Color?)

/** Sides as percentages of the device's width (left, right) and height (top, bottom). */
data class Spacing(val left: Double, val right: Double, val top: Double, val bottom: Double)

data class InAppComponent(val content: String?, val style: InAppStyle)

/** The widget ids that D-pad moves focus to. */
data class NextFocusNavigation(val up: Int, val right: Int, val down: Int, val left: Int)

data class Action(val actionType: String)

data class InAppWidget(
    val id: Int,
    val viewType: ViewType,
    val component: InAppComponent,
    val nextFocusNavigation: NextFocusNavigation?,
    val actions: List<Action>?
)

/** displaySize: the container's fixed size, if it has one. */
data class ContainerStyle(val displaySize: ViewDimension?)

data class CampaignPayload(val campaignId: String, val templateType: String, val primaryContainerStyle: ContainerStyle)

data class ViewCreationMeta(val deviceDimensions: ViewDimension)

class WidgetBuilderMeta(
    val context: Context,
    val sdkInstance: SdkInstance,
    val viewCreationMeta: ViewCreationMeta,
    val payload: CampaignPayload,
    val densityScale: Float
)
