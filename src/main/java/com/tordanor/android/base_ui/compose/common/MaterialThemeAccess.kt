package com.tordanor.android.base_ui.compose.common

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.tordanor.android.base_ui.compose.theme.AppColors
import com.tordanor.android.base_ui.compose.theme.AppDimens

/** The app's palette, as screens that go through the Material theme read it. */
@Composable
fun MaterialTheme.getAppColors(): AppColors = getAppColors(null)

/** The app's dimensions, as screens that go through the Material theme read them. */
@Composable
fun MaterialTheme.getAppDimens(): AppDimens = getAppDimens(null)
