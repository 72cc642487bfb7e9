/*
 * Provides a section's two placeholder states. While loading, a spinner in the accent colour is
 * centred in its space. When there is nothing to show, a centred message appears, with an optional
 * retry button.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.theme.appColors

/** The loading state of a section: a spinner in the middle of its space. */
@Composable
fun MobileCircularProgress(modifier: Modifier = Modifier) {
    // fillMaxSize comes after the caller's modifier, so the box takes all the space the caller's
    // constraints allow.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
    }
}

/**
 * The empty state of a section: its message (the caller's, else "nothing here"), and a retry button
 * where the caller offers one.
 */
@Composable
fun MobileNoContentDefault(
    modifier: Modifier = Modifier,
    isSmall: Boolean = false,
    withBackground: Boolean = false,
    isRetryVisible: Boolean = false,
    isCentered: Boolean = false,
    onRetry: () -> Unit = {},
    message: String? = null,
) {
    // Needs a provided LocalAppLocalizator, and reading it throws without one.
    val localizator = LocalAppLocalizator.current
    Column(modifier = modifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // Only null falls back, so an empty message shows as empty.
        TextTitleS20(message ?: localizator.translateStringRes(R.string.no_content), color = appColors.textAndIcons.primary)
        if (isRetryVisible) {
            // The retry button gets no state, so it is always enabled.
            BaseMobileButton(text = localizator.translateStringRes(R.string.retry), onClick = onRetry)
        }
    }
}
