package com.tordanor.android

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * A TV box runs in the television UI mode or has the leanback feature.
 */
fun Context.isDeviceTVBox(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION ||
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
