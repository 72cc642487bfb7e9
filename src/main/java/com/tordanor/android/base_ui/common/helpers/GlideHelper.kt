/*
 * Appends the view size as query parameters: "a.png" at 90×160 gives "a.png?height=90&width=160",
 * and a url that already has a query gets "&" instead.
 */
package com.tordanor.android.base_ui.common.helpers

object GlideHelper {
    /** The image url asking for the view's size in pixels; no url gives none. */
    fun formUrlByViewSize(height: Int, width: Int, url: String?): String? =
        url?.let { "$it${if ('?' in it) '&' else '?'}height=$height&width=$width" }
}
