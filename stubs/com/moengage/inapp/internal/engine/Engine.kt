// Stand-in for MoEngage's in-app view styling (see README; MoEngage is not served).
package com.moengage.inapp.internal.engine

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.moengage.core.internal.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.Border
import com.moengage.inapp.internal.model.Color
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewAlignment
import com.moengage.inapp.internal.model.style.ButtonStyle
import com.moengage.inapp.internal.model.style.InAppStyle
import com.moengage.inapp.internal.model.style.TextStyle

fun getColor(color: Color): Int = android.graphics.Color.argb((color.alpha * 255).toInt(), color.red, color.green, color.blue)

fun getBorder(border: Border, drawable: GradientDrawable, densityScale: Float) {
    drawable.cornerRadius = (border.radius * densityScale).toFloat()
    border.color?.let { drawable.setStroke((border.width * densityScale).toInt(), getColor(it)) }
}

fun applyBackgroundToView(view: View, drawable: Drawable) {
    view.background = drawable
}

/** The style's font colour, in every state. */
fun getFontColorStateList(sdkInstance: SdkInstance, style: InAppStyle): ColorStateList {
    val font = (style as? ButtonStyle)?.font ?: (style as TextStyle).font
    return ColorStateList.valueOf(getColor(font.color))
}

fun getScaledBitmap(bitmap: Bitmap, dimension: ViewDimension): Bitmap = Bitmap.createScaledBitmap(bitmap, dimension.width, dimension.height, true)

/** Centred across the parent's orientation. */
fun setLayoutGravity(params: LinearLayout.LayoutParams, orientation: Orientation, style: InAppStyle) {
    params.gravity = if (orientation == Orientation.VERTICAL) Gravity.CENTER_HORIZONTAL else Gravity.CENTER_VERTICAL
}

fun viewAlignmentToGravity(alignment: ViewAlignment?): Int? = when (alignment) {
    ViewAlignment.START -> Gravity.START
    ViewAlignment.CENTER -> Gravity.CENTER
    ViewAlignment.END -> Gravity.END
    null -> null
}
