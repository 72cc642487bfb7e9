/*
 * Captures every argument of one CustomGradientButtonFakeFocus call and replays that call when
 * invoked, so the composable runs again with the inputs it had before. Only the change flags are
 * altered, by adding the force bit.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlin.reflect.KFunction

class StbComponentsKtCustomGradientButtonFakeFocus4(
    val buttonHeight: Dp?,
    val additionalModifier: Modifier,
    val icRes: Int?,
    val text: String,
    val buttonClick: () -> Unit,
    val contentColor: Color?,
    val icSize: Size?,
    val topPadding: Dp?,
    val bottomPadding: Dp?,
    val startPadding: Dp?,
    val endPadding: Dp?,
    val isDefault: Boolean,
    val keyLambda: (Any) -> MutableState<Any>,
    val id: Int,
    val getSelectedIndexLocalFocusItem: () -> Int,
    val sharedEvents: KFunction<*>,
    val updateLocalFocusedItem: (Int) -> Unit,
    val isSaveLastRequester: Boolean,
    val `$changed`: Int,
    val `$changed1`: Int,
    val `$default`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * force is unused. `$changed` or 1 sets the lowest bit, so 0 becomes 1 and the replay cannot
     * be skipped. `$changed1` passes through updateChangedFlags without that bit, and `$default`
     * goes back as stored.
     */
    override fun invoke(composer: Composer?, force: Int) {
        CustomGradientButtonFakeFocus(buttonHeight, additionalModifier, icRes, text, buttonClick, contentColor, icSize, topPadding, bottomPadding, startPadding, endPadding, isDefault, keyLambda, id, getSelectedIndexLocalFocusItem, sharedEvents, updateLocalFocusedItem, isSaveLastRequester, composer, updateChangedFlags(`$changed` or 1), updateChangedFlags(`$changed1`), `$default`)
    }
}
