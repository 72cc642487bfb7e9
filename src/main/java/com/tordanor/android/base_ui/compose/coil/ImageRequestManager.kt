/*
 * Shares one set of plain HashSet and ArrayList collections process-wide, so every caller reads
 * and changes the same entries.
 */
package com.tordanor.android.base_ui.compose.coil

/**
 * Bookkeeping of image requests: the URLs loaded, the order requests were made in, and the URLs
 * still loading.
 */
object ImageRequestManager {
    val loadedUrls = HashSet<String>()
    val requestsOrder = ArrayList<String>()
    val requestsInProgress = HashSet<String>()
}
