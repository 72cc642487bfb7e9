/*
 * Re-runs one of four composables with a given Composer, choosing the target by classId and
 * casting its three stored untyped arguments to the types that target takes. What each slot holds
 * depends on classId, so the constructor caller must pair the arguments with the matching id. The
 * invoke parameter named changed is not read; each call instead uses the flags stored at
 * construction with bit 0 set.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.common.StbOnDemandPlayerPlaylistContent

// Restart lambda shared by several composables; classId selects the one that is invoked again.
class StbPlayerExternalComponentLambda(
    private val extendedStateController: Any?,
    extendedStateContent: Any?,
    playerStateHandler: Any?,
    changed: Int,
    classId: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * The Modifier goes into the extendedStateContent slot and classId is fixed at 3, so the else
     * branch finds it there when it casts that slot to Modifier.
     */
    constructor(
        modifier: Modifier,
        playerStateHandler: StbPlayerStateHandler,
        extendedStateController: StbPlayerExtendedStateController,
        changed: Int,
    ) : this(extendedStateController, modifier, playerStateHandler, changed, 3)

    /**
     * None of these slots is typed. A value that does not match the cast for the stored classId
     * throws ClassCastException only when invoke runs, not here.
     */
    private val extendedStateContent = extendedStateContent
    private val playerStateHandler = playerStateHandler
    private val changed = changed
    private val classId = classId

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            // For example, a stored changed of 6 becomes 7 (6 or 1) before it goes to
            // updateChangedFlags; 7 stays 7.
            0 -> StbPlayerExternalComponent(
                extendedStateController as StbPlayerExtendedStateController,
                extendedStateContent as Function4<*, *, *, *, *>,
                playerStateHandler as StbPlayerStateHandler,
                composer,
                Updater.updateChangedFlags(this.changed or 1),
            )
            // Here the slot names do not describe their contents: the controller slot holds a
            // PagingSource and the handler slot holds a Function1.
            1 -> StbOnDemandPlayerPlaylistContent(
                extendedStateController as PagingSource,
                extendedStateContent as BaseIdEntity?,
                playerStateHandler as Function1<*, *>,
                composer,
                Updater.updateChangedFlags(this.changed or 1),
            )
            // For classId 2 the first slot holds a Modifier, and the content slot holds a
            // three-argument function.
            2 -> StbPlayerControlsBottomPlaylist(
                extendedStateController as Modifier,
                extendedStateContent as Function3<*, *, *, *>,
                playerStateHandler as StbPlayerStateHandler,
                composer,
                Updater.updateChangedFlags(this.changed or 1),
            )
            else -> StbPlayerControlsButtonsLive(
                extendedStateContent as Modifier,
                playerStateHandler as StbPlayerStateHandler,
                extendedStateController as StbPlayerExtendedStateController,
                composer,
                Updater.updateChangedFlags(this.changed or 1),
            )
        }
    }
}
