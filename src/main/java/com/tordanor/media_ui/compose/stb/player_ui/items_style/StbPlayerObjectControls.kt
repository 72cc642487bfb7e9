/*
 * Stacks the items-style player's parts in one column: info, the full TV controls, extra buttons,
 * the settings panel, the caller's extended content and the playlist, each caller slot in its own
 * box. Keys that no child consumes reach the column's key handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import com.tordanor.android.base_ui.compose.object_style_player.InternalFeatureParams
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerExternalComponent
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerObjectTvControlsFull

/**
 * The items-style player's controls over its video: the caller's info, the full controls (whose
 * position row [progressRequester] focuses), the caller's buttons, the extended panel (the settings'
 * tracks) with the caller's extended content, and the playlist. [backButtonKeyAction] sees the keys
 * the controls leave.
 */
@Composable
fun StbPlayerObjectControls(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedState: StbPlayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    additionalButtons: @Composable ColumnScope.() -> Unit,
    extendedStateContent: @Composable BoxScope.() -> Unit,
    infoContent: @Composable BoxScope.() -> Unit,
    playlistContent: @Composable BoxScope.() -> Unit,
    settingsRequester: FocusRequester,
    internalFeatureParams: InternalFeatureParams,
    isTv: Boolean,
) {
    // onKeyEvent on the column sees a key only after the focused child has left it unconsumed; a
    // true result stops it there.
    Column(Modifier.onKeyEvent(backButtonKeyAction)) {
        Box { infoContent() }
        // progressRequester becomes the controls' main focus requester; a fresh StbControlsState
        // is made on each composition, and no callbacks are passed.
        StbPlayerObjectTvControlsFull(
            playerStateHandler, progressRequester, StbControlsState(), extendedState, settingsRequester, null, null, null, internalFeatureParams,
        )
        additionalButtons()
        // The empty content means extended states other than Disable and Settings draw nothing
        // here; the caller's content is drawn in the next box instead.
        StbPlayerExternalComponent(extendedState, { _: Any?, _: Any?, _: Composer?, _: Int -> }, playerStateHandler)
        Box { extendedStateContent() }
        Box { playlistContent() }
    }
}
