/*
 * Routes key events from outside the TV screen. Number keys feed digits to the QCS controller, and
 * Back sends OnBackAction and updates the nav bar in a way that depends on the current UI state.
 * Any other key returns false so other handlers can take it. Actions fire only on KeyDown, but the
 * matching KeyUp is usually consumed too.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_ui.compose.stb.isValidKeyForNumberKeyboardCompose
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState

class StbTvScreenExternalKeyHandler(
    private val qcsController: StbQCSController,
    private val onAction: (TvAction) -> Unit,
    private val navBarController: NavBarController,
    private val uiState: State<TvUiState>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        val isProcessed = when {
            // A number key always returns true, so its KeyUp is consumed along with the KeyDown
            // that added the digit. This keeps the digit from reaching any other handler.
            Key(keyEvent.keyCode).isValidKeyForNumberKeyboardCompose() -> {
                if (event.type == KeyEventType.KeyDown) {
                    // Sends the key's number as text; for example, a 5 key adds "5".
                    qcsController.inputAdd(keyEvent.number.toString())
                }
                true
            }

            (Key(keyEvent.keyCode) == Key.Back) -> {
                val uiStateValue = uiState.value
                // The loading grid and the content grid both count as vertical content.
                val isScreenContentVertical =
                    uiStateValue is TvMainUiState.LoadingGridType || uiStateValue is TvMainUiState.ContentGridType
                when {
                    isScreenContentVertical -> {
                        if (event.type == KeyEventType.KeyDown) {
                            onAction.invoke(TvAction.OnBackAction)
                            // Passes true as the first argument, while the non-main branch below
                            // passes false.
                            navBarController.updateNavBarState(true, null, isParentClosed = false)
                        }
                        true
                    }

                    // Any state outside TvMainUiState gets the same back action, but passes false
                    // to the nav bar.
                    uiStateValue !is TvMainUiState -> {
                        if (event.type == KeyEventType.KeyDown) {
                            onAction.invoke(TvAction.OnBackAction)
                            navBarController.updateNavBarState(false, null, isParentClosed = false)
                        }
                        true
                    }

                    else -> {
                        // For the other main UI states, a Back KeyDown returns false so it travels
                        // on to other handlers. Any other event type, such as KeyUp, is consumed
                        // here.
                        event.type != KeyEventType.KeyDown
                    }
                }
            }

            else -> {
                false
            }
        }
        return isProcessed
    }
}
