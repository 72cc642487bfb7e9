/*
 * Shows the wait-screen image and, while the activity is not paused, a progress indicator drawn
 * over it.
 */
package com.tordanor.android

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.playgo.android.R

/**
 * The splash: the wait screen, with a progress indicator until the activity pauses.
 */
@Composable
fun StartContent(inPause: Boolean) {
    Box {
        Image(painterResource(R.drawable.pls_wait_screen_svg), contentDescription = null)
        // While paused the indicator leaves the composition, so it is not drawn or animated.
        if (!inPause) {
            CircularProgressIndicator()
        }
    }
}
