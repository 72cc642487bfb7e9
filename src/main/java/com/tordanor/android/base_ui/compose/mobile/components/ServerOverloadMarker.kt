package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composable

/**
 * Shown with a screen's progress, to mark that the server is overloaded. Nothing in the app reports
 * an overloaded server (SERVER_OVERLOADED_ERROR) yet, so it adds nothing to the progress.
 */
@Composable
fun ServerOverloadMarker() {
}
