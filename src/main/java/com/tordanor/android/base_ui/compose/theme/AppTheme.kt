/*
 * Gathers the palette and the dimensions under one object whose composable getters forward to
 * appColors and appDimens.
 */
package com.tordanor.android.base_ui.compose.theme

import androidx.compose.runtime.Composable

/** The palette and the dimensions, as the screens read them through the theme. */
object AppTheme {
    val colors: AppColors
        @Composable get() = appColors

    val dimens: AppDimens
        @Composable get() = appDimens
}
