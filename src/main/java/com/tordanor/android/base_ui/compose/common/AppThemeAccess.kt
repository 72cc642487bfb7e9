package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_ui.compose.theme.AppColors
import com.tordanor.android.base_ui.compose.theme.AppDimens
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/** The skeletons' placeholder grey. */
val colorB3B3B3 = Color(0xFFB3B3B3)

/** The mobile palette; compiled callers pass their [composer], which it does not need. */
@Composable
fun getAppColors(@Suppress("UNUSED_PARAMETER") composer: Composer? = null): AppColors = appColors

/** The app's dimensions; compiled callers pass their [composer], which it does not need. */
@Composable
fun getAppDimens(@Suppress("UNUSED_PARAMETER") composer: Composer? = null): AppDimens = appDimens
