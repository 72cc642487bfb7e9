/*
 * Stores every argument of a preview-box composable and calls it again with the given Composer.
 * classId 0 calls StbPlayerPreviewBox and any other id calls StbSmallPlayerPreviewBox, and both
 * get the same arguments in the same order.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import kotlin.reflect.KFunction

/**
 * defaultFlags is passed through unchanged, while changed has bit 0 set before updateChangedFlags.
 */
class StbPlayerPreviewBoxLambda(
    private val player: ExoPlayerMedia3,
    private val mediaObjectStateFunc: KFunction<*>,
    private val modifier: Modifier,
    private val isErrorLambda: ((Boolean) -> Unit)?,
    private val isIgnoreOverlays: Boolean,
    private val changed: Int,
    private val defaultFlags: Int,
    private val classId: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The changed parameter here is not read; the stored changed is used instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> StbPlayerPreviewBox(
                player,
                mediaObjectStateFunc,
                modifier,
                isErrorLambda,
                isIgnoreOverlays,
                composer,
                Updater.updateChangedFlags(this.changed or 1),
                defaultFlags
            )
            else -> StbSmallPlayerPreviewBox(
                player,
                mediaObjectStateFunc,
                modifier,
                isErrorLambda,
                isIgnoreOverlays,
                composer,
                Updater.updateChangedFlags(this.changed or 1),
                defaultFlags
            )
        }

    }
}
