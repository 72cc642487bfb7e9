/*
 * Supplies the MediaEngine that a player screen runs on.
 */
package com.tordanor.media_ui.compose

import com.tordanor.media_ui.players.MediaEngine

interface MediaEngineProvider {
    fun provideMediaEngine(): MediaEngine
}
