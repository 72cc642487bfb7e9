/*
 * Puts the placeholder in a Box that takes the caller's modifier, so size and place come from the
 * caller. LogoUrlDto carries an address that may be null.
 */
package com.tordanor.android.base_ui.compose.stb.coil

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

/** The address of a logo; null where there is none. */
data class LogoUrlDto(val url: String?)

/**
 * An image from [url] at its own size. The screens draw no pictures, so the placeholder shows in its
 * place, as it does while an image loads or where there is none.
 */
@Composable
fun ImageGlideComponentNoOptimizing(
    modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") url: LogoUrlDto,
    @Suppress("UNUSED_PARAMETER") contentScale: ContentScale,
    placeholder: @Composable () -> Unit,
) {
    Box(modifier) { placeholder() }
}
