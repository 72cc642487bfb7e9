package com.tordanor.android.base_core.domain

import com.tordanor.android.BuildConfig

/** What the build the app runs as offers; the TrueVision build signs its users in through TrueID. */
interface SystemProvider {
    fun isTrueVision(): Boolean = BuildConfig.TRUE_VISION
}
