// Stand-in for MoEngage's in-app widget builders (see README; MoEngage is not served): images
// (kind 0) and animations (kind 1) show the widget's size with no picture, since no campaign media
// can be had; ratings are rating bars.
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType

/** kind 0 is a text, 1 a button. */
class TextWidget(val widgetBuilderMeta: WidgetBuilderMeta, val updateStartFocusView: (View) -> Unit, val kind: Int)

class CloseButtonWidget(val widgetBuilderMeta: WidgetBuilderMeta)

class ImageWidget(private val meta: WidgetBuilderMeta, private val container: RelativeLayout, private val kind: Int) {
    fun create(widget: InAppWidget, orientation: Orientation, toExclude: ViewDimension): View = ImageView(meta.context).apply {
        val size = getViewDimensionsFromPercentage(meta.viewCreationMeta.deviceDimensions, widget.component.style)
        layoutParams = LinearLayout.LayoutParams(size.width - toExclude.width, size.height)
    }
}

class RatingWidget(private val meta: WidgetBuilderMeta, private val viewType: ViewType, private val inAppView: View) {
    fun create(widget: InAppWidget, orientation: Orientation, toExclude: ViewDimension): View = RatingBar(meta.context)
}
