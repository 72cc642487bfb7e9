/*
 * Shows a VOD's description as one D-pad focusable text whose click runs the close callback,
 * inside a restart group. Only the state, the modifier and the close callback shape what is drawn;
 * every argument, with both changed values, is handed to the group's scope.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.dpadFocusable
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGridComponentLambda3
import kotlin.reflect.KFunction

/** What a VOD's details show. */
class StbDetailsContentUiState(val description: String?)

/** A VOD's description in full; OK on it closes it. */
@Composable
fun StbVodDetailsExpandedDescription(
    uiState: StbDetailsContentUiState,
    vodActionsCallBack: kotlin.jvm.functions.Function1<*, *>,
    modifier: Modifier,
    firstFocusRequester: FocusRequester,
    detailsFirstFocusRequester: FocusRequester,
    onDetailsButtonClick: kotlin.jvm.functions.Function0<*>,
    onDetailButtonAction: ListDto,
    onButtonCloseClick: KFunction<*>,
    playedItemId: Int?,
    playedItemType: BaseNameEntity,
    lastFocusRequester: FocusRequester,
    composer: Composer? = null,
    changed: Int = 0,
    changed1: Int = 0,
) {
    /**
     * Opens the group that endRestartGroup below closes; the two calls must stay paired around all
     * of the content.
     */
    currentComposer.startRestartGroup(-6)
    Column(modifier) {
        // A null description shows as empty text. The close callback is cast to a no-argument
        // function inside the click, so a callback that takes parameters fails on the click
        // itself.
        @Suppress("UNCHECKED_CAST")
        StbTextBody1Regular(uiState.description.orEmpty(), getAppColors(currentComposer).textAndIcons.primary, modifier = Modifier.dpadFocusable(onClick = {
            (onButtonCloseClick as () -> Unit)()
        }))
    }
    /**
     * endRestartGroup returns a scope only when the group read state. The invoke of an object
     * built from all the arguments then becomes that scope's update lambda, which the runtime
     * calls when it recomposes this group.
     */
    currentComposer.endRestartGroup()?.updateScope(
        StbEpgGridComponentLambda3(
            uiState, vodActionsCallBack, modifier, firstFocusRequester, detailsFirstFocusRequester, onDetailsButtonClick,
            onDetailButtonAction, onButtonCloseClick, playedItemId, playedItemType, lastFocusRequester, changed, changed1
        )::invoke
    )
}
