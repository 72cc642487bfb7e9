/*
 * Draws the full-screen set-top-box player: a focusable Box holding the video surface, with the
 * object-style controls layered on top. The constructor takes every focus requester, key callback
 * and composable slot, and invoke hands them on to the child composables. Key events that reach
 * the box go to onKeyEvent. Focus changes of the whole group go to a
 * StbPlayerDefaultFocusChangedAction built from visibleControlHelper. Because mainPlayerRequester
 * is attached to the box, callers can request focus for the player as a single unit.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent

import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.StbPlayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerItemVideoComponent
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultFocusChangedAction

internal class StbPlayerItemsStyleContent(
    private val mainPlayerRequester: FocusRequester,
    private val onKeyEvent: (KeyEvent) -> Boolean,
    private val visibleControlHelper: ControlsHelper,
    private val playerUXParameters: PlayerUXParameters,
    private val playerStateHandler: StbPlayerStateHandler,
    private val progressRequester: FocusRequester,
    private val extendedStateController: StbPlayerExtendedStateController,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val additionalButtons: @Composable ColumnScope.() -> Unit,
    private val extendedStateContent: @Composable BoxScope.() -> Unit,
    private val infoContent: @Composable BoxScope.() -> Unit,
    private val playlistContent: @Composable BoxScope.() -> Unit,
    private val settingsRequester: FocusRequester,
    private val playerParams: PlayerDataParams,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The key handler wrapper is remembered once for the whole composition
        val keyEventHandler = remember { { event: KeyEvent -> onKeyEvent(event) } }
        // Modifier order matters here: onKeyEvent sits outside focusRequester and focusGroup, so
        // it receives key events that the focused children leave unconsumed. onFocusChanged
        // reports the focus state of the whole group, not of a single child.
        Box(
            Modifier
                .fillMaxSize()
                .onKeyEvent(keyEventHandler)
                .focusRequester(mainPlayerRequester)
                .focusGroup()
                .onFocusChanged(StbPlayerDefaultFocusChangedAction(visibleControlHelper)),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box stacks its children in order, so the video is drawn first and lies beneath the
            // controls.
            StbPlayerItemVideoComponent(
                playerStateHandler,
                surfaceView = null,
                isTv = true,
                isStb = true,
            )
            // Of playerParams, only internalFeatureParams is forwarded to the controls.
            StbPlayerObjectControls(
                playerStateHandler = playerStateHandler,
                progressRequester = progressRequester,
                extendedState = extendedStateController,
                backButtonKeyAction = backButtonKeyAction,
                additionalButtons = additionalButtons,
                extendedStateContent = extendedStateContent,
                infoContent = infoContent,
                playlistContent = playlistContent,
                settingsRequester = settingsRequester,
                internalFeatureParams = playerParams.internalFeatureParams,
                isTv = true,
            )
        }
    }
}
