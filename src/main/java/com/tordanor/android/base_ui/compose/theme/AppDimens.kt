/*
 * Collects fixed dp sizes in one object and hands it to composables through appDimens. The sizes
 * are constants, but screenWidth is read from the system Resources' configuration on each access,
 * not from the composition's local configuration.
 */
package com.tordanor.android.base_ui.compose.theme

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's spacings and sizes, each named by its length (value16dp is 16.dp). */
object AppDimens {
    /**
     * Each value is exactly the dp count in its name. A new size follows the same pattern, as a
     * value<N>dp field holding N.dp, and these fields are computed once when the object loads.
     */
    val value1dp = 1.dp
    val value4dp = 4.dp
    val value5dp = 5.dp
    val value8dp = 8.dp
    val value10dp = 10.dp
    val value12dp = 12.dp
    val value14dp = 14.dp
    val value16dp = 16.dp
    val value18dp = 18.dp
    val value20dp = 20.dp
    val value22dp = 22.dp
    val value24dp = 24.dp
    val value25dp = 25.dp
    val value28dp = 28.dp
    val value30dp = 30.dp
    val value31dp = 31.dp
    val value32dp = 32.dp
    val value36dp = 36.dp
    val value40dp = 40.dp
    val value48dp = 48.dp
    val value56dp = 56.dp
    val value60dp = 60.dp
    val value62dp = 62.dp
    val value64dp = 64.dp
    val value72dp = 72.dp
    val value80dp = 80.dp
    val value88dp = 88.dp
    val value92dp = 92.dp
    val value100dp = 100.dp
    val value109dp = 109.dp
    val value120dp = 120.dp
    val value123dp = 123.dp
    val value137dp = 137.dp
    val value140dp = 140.dp
    val value141dp = 141.dp
    val value142dp = 142.dp
    val value171dp = 171.dp
    val value172dp = 172.dp
    val value196dp = 196.dp
    val value310dp = 310.dp
    val value364dp = 364.dp
    val value422dp = 422.dp
    val value460dp = 460.dp
    val value701dp = 701.dp

    /** The screen's width, from the configuration. */
    val screenWidth: Dp
        get() = Resources.getSystem().configuration.screenWidthDp.dp
}

/**
 * A composable getter over the single object, so reads in composition and direct reads of
 * AppDimens see the same values.
 */
val appDimens: AppDimens
    @Composable get() = AppDimens
