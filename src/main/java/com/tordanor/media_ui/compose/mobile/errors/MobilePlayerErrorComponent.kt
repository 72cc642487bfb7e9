/*
 * Shows the player's error text only while the handler's errorState holds a PlayerError; every
 * other state draws nothing. The flag-first overload turns a null modifier into Modifier, drops
 * isStb and the flags, and calls the first.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.playgo.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

/** The player's error layer: shown while the handler holds an error, with the player's hint. */
@Composable
fun MobilePlayerErrorComponent(modifier: Modifier, playerStateHandler: MobilePlayerStateHandler) {
    // as? gives null for any other ErrorState and for null, so the function returns before
    // emitting anything.
    val error = playerStateHandler.errorState.value as? ErrorState.PlayerError ?: return
    Column(modifier = modifier) {
        TextBodyB1Size16(LocalAppLocalizator.current.translateStringRes(R.string.player_error))
        // The hint line appears only when the error carries one.
        error.errorHint?.let { TextLabel1S14(it) }
    }
}

/** The compiled callers' form: flags first, then the modifier and the handler. */
@Composable
fun MobilePlayerErrorComponent(
    changed: Int,
    default: Int,
    composer: Composer?,
    modifier: Modifier?,
    playerStateHandler: MobilePlayerStateHandler,
    isStb: Boolean,
) = MobilePlayerErrorComponent(modifier ?: Modifier, playerStateHandler)
