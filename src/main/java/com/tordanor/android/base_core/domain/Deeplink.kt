package com.tordanor.android.base_core.domain

import android.content.Intent
import android.net.Uri

/**
 * A link that opens an item: an intent URI whose extras are the item's contentType and contentId,
 * the extras the app's start takes (as a push gives them).
 */
fun buildDeeplinkUri(contentType: String, contentId: Int): Uri =
    Uri.parse(Intent().putExtra("contentType", contentType).putExtra("contentId", contentId.toString()).toUri(Intent.URI_INTENT_SCHEME))
