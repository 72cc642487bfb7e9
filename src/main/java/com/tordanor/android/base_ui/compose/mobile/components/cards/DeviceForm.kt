package com.tordanor.android.base_ui.compose.mobile.components.cards

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.playgo.android.R

/** A tablet: a screen whose shorter side is 600 dp or more (the resources' sw600dp qualifier). */
@Composable
fun isTablet(): Boolean = !LocalContext.current.resources.getBoolean(R.bool.is_phone_less_then_600dp)

/** Whether the screen stands in portrait, as the configuration tells it. */
@Composable
fun isPortrait(@Suppress("UNUSED_PARAMETER") composer: Composer? = null): State<Boolean> = rememberUpdatedState(LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE)
