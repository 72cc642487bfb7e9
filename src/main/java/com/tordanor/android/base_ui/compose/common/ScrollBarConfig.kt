/*
 * Holds the look of a scroll bar indicator as an immutable value with defaults.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only alpha and alphaAnimationSpec are nullable and default to null; padding defaults to zero on
 * every side.
 */
data class ScrollBarConfig(
    val indicatorThickness: Dp = 8.dp,
    val indicatorColor: Color = Color.LightGray,
    val alpha: Float? = null,
    val alphaAnimationSpec: AnimationSpec<Float>? = null,
    val padding: PaddingValues = PaddingValues(0.dp),
)
