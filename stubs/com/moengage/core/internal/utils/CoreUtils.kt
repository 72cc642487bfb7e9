// Stand-in for MoEngage's unit conversion (see README; MoEngage is not served).
package com.moengage.core.internal.utils

import android.content.Context

object CoreUtils {
    fun transformToPx(context: Context, dp: Double): Int = (dp * context.resources.displayMetrics.density).toInt()
}
