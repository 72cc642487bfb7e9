/*
 * Renders two composable contents from one Function3 class, chosen by classId. With classId 0 it
 * takes a BoxWithConstraintsScope and draws, in order, the error component centred in the box, the
 * video, the progress indicator and the rewind buttons sized from the box's maximum height and
 * width. With any other classId it takes a paused flag and draws one on-screen button whose icon
 * and click action follow that flag. Both branches share one MobilePlayerStateHandler and expect
 * the Composer and changed flags as the second and third arguments, so callers must pass them in
 * that order and type or the casts throw.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.media_ui.compose.mobile.object_style.MobilePlayerProgress
import com.playgo.android.R
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerBaseOnScreenButton
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerOnScreenRewindButtons
import com.tordanor.media_ui.compose.mobile.player_buttons.MobilePlayerPauseButtonClick
import kotlin.jvm.internal.Lambda

class MobilePlayerVideoComponentLambda(private val playerStateHandler: MobilePlayerStateHandler, private val classId: Int) :
    Lambda<Any>(3), Function3<Any, Any, Any, Any> {

    /**
     * Arguments arrive untyped and each branch casts them: p1 to its own input, p2 to Composer and
     * p3 to a Number read as the changed flags. Both branches return Unit.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any): Any {
        when (classId) {
            0 -> {
                val boxScope = p1 as BoxWithConstraintsScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Compose change flags: skip when the scope did not change
                val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(boxScope)) 4 else 2) else changed
                // Skipping needs both the masked flags to equal 18 and the composer to be
                // skipping. For example, changed 0 with an unchanged scope gives dirty 2, and 2
                // and 0x5b is 2, so the content is drawn.
                if ((dirty and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    MobilePlayerErrorComponent(
                        0,
                        4,
                        composer,
                        with(boxScope) { Modifier.align(Alignment.Center) },
                        playerStateHandler,
                        false,
                    )
                    ComposeTordanorVideo(playerStateHandler = playerStateHandler)
                    MobilePlayerProgress(playerStateHandler, composer, 0)
                    // Only the bits of dirty selected by 0xe are forwarded along with the scope.
                    MobilePlayerOnScreenRewindButtons(
                        boxScope,
                        playerStateHandler,
                        boxScope.maxHeight,
                        boxScope.maxWidth,
                        composer,
                        dirty and 0xe,
                    )
                }
                return Unit
            }

            else -> {
                val paused = p1 as Boolean
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The same flag check as branch 0, but computed from the paused value instead of a
                // scope.
                val dirty = if ((changed and 0xe) == 0) changed or (if (composer.changed(paused)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The click lambda is created anew when the slot holds Composer.Empty or paused
                    // changed, so that it acts on the flag the icon shows.
                    composer.startReplaceGroup(-2054564127)
                    var onClick = composer.rememberedValue()
                    if (composer.changed(paused) || onClick == Composer.Empty) {
                        onClick = MobilePlayerPauseButtonClick(paused, playerStateHandler)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    // Not paused shows the pause icon and paused shows the play icon. The other
                    // literal arguments are the same on every composition.
                    MobilePlayerBaseOnScreenButton(
                        null,
                        onClick as () -> Unit,
                        if (!paused) R.drawable.ic_redesign_pause_filled else R.drawable.ic_redesign_play_filled,
                        true,
                        0f,
                        0f,
                        0L,
                        composer,
                        3120,
                        113,
                    )
                }
                return Unit
            }
        }
    }
}
