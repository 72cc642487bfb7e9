// Stand-in for MoEngage's in-app widget styles (see README; MoEngage is not served). Width and
// height are percentages of the device's.
package com.moengage.inapp.internal.model.style

import com.moengage.inapp.internal.model.Background
import com.moengage.inapp.internal.model.Border
import com.moengage.inapp.internal.model.Color
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.enums.ViewAlignment
import com.moengage.inapp.internal.model.enums.ViewVisibility

open class InAppStyle(val width: Double, val height: Double, val margin: Spacing, val padding: Spacing, val isFocusable: Boolean)

data class Font(val name: String, val size: Int, val color: Color)

/** A focused widget's look: its Background and its Border. */
class FocusedStateStyle(val background: Background?, val border: Border?)

class ButtonStyle(
    width: Double, height: Double, margin: Spacing, padding: Spacing, isFocusable: Boolean,
    val font: Font,
    val background: Background?,
    val border: Border?,
    val minHeight: Double,
    val textAlignment: ViewAlignment?,
    val focusedStateStyle: FocusedStateStyle?
) : InAppStyle(width, height, margin, padding, isFocusable)

class TextStyle(
    width: Double, height: Double, margin: Spacing, padding: Spacing, isFocusable: Boolean,
    val font: Font,
    val background: Background?,
    val border: Border?,
    val textAlignment: ViewAlignment?,
    val visibility: ViewVisibility,
    val maxLines: Int,
    val focusedStateStyle: FocusedStateStyle?
) : InAppStyle(width, height, margin, padding, isFocusable)
