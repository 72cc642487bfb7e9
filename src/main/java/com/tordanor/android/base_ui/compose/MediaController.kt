package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.staticCompositionLocalOf

/** What the screens ask of the app's player. */
interface MediaController {
    /**
     * A screen without a player calls this when it shows: [isStop] stops the app's player and drops
     * its item, [isRelease] also frees it, [isForgetLastPlaying] forgets the item last played.
     */
    fun resetPlayerIfNeed(isRelease: Boolean, isStop: Boolean, isForgetLastPlaying: Boolean)
}

/** The app's media controller; the main frame provides it. */
val LocalMediaController = staticCompositionLocalOf<MediaController> { error("No MediaController provided") }
