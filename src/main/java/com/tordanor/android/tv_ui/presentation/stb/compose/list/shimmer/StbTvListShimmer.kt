/*
 * Holds whether the TV list's shimmer is shown and draws it over the list while it is active. The
 * controller's state is writable inside the module and read-only elsewhere.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_ui.compose.common.shimmer.shimmer

/** Whether the list's shimmer shows. */
data class ShimmerState(val isActive: Boolean)

/** Shows and hides the list's shimmer, while a page comes. */
class ShimmerController {
    internal val _shimmerState = mutableStateOf(ShimmerState(false))
    val shimmerState: State<ShimmerState> = _shimmerState
}

@Composable
fun rememberShimmerController() = remember { ShimmerController() }

/** The shimmer over the list, while it is active. */
@Composable
fun StbTvListShimmer(modifier: Modifier, controller: ShimmerController) {
    // Reading the value here makes the shimmer appear and disappear as the state changes.
    if (controller.shimmerState.value.isActive) {
        // The tag lets UI tests find the shimmer box.
        Box(modifier.fillMaxSize().shimmer().testTag("StbTvListShimmer"))
    }
}
