/*
 * Holds the arguments of one composable call so it can be run again with the same inputs. invoke
 * replays CustomGradientButton when classId is 0 and BaseMobileButton for any other value. Each
 * constructor sets classId and fills the shared fields with its own target's arguments, so several
 * fields hold different types in each case and invoke casts them back. The change and default
 * bitmasks are stored as given and passed back on every replay, with the force bit added to
 * `$changed`.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton

/**
 * Implements Function2<Composer?, Int, Unit>, the shape a Compose restart lambda takes. Every
 * field is read-only, so each replay uses the values captured at construction.
 */
class StbComponentsKtCustomGradientButton3 : Function2<Composer?, Int, Unit> {
    // Selects the button this restart lambda recomposes: 0 = CustomGradientButton, else BaseMobileButton
    val classId: Int
    val additionalModifier: Modifier
    val buttonHeight: Dp?
    val icRes: Int?
    val text: String
    val buttonClick: () -> Unit
    val contentColor: Color?
    val icSize: Size?
    val topPadding: Dp?
    val bottomPadding: Any?
    val startPadding: Any?
    val endPadding: Any?
    val isDefault: Boolean
    /**
     * bottomPadding, startPadding, endPadding, requester and contentHorizontalArrangement are
     * typed Any? because with classId 1 they carry a Brush, a second Brush, a State, an Alignment
     * and a PaddingValues rather than the types their names give.
     */
    val requester: Any?
    val contentHorizontalArrangement: Any?
    val `$changed`: Int
    /**
     * Compose packs a few change bits per parameter into each Int, so this many parameters need a
     * second Int for the later ones. `$default` has one bit for each parameter that should fall
     * back to its default value.
     */
    val `$changed1`: Int
    val `$default`: Int

    constructor(
        additionalModifier: Modifier,
        buttonHeight: Dp?,
        icRes: Int?,
        text: String,
        buttonClick: () -> Unit,
        contentColor: Color?,
        icSize: Size?,
        topPadding: Dp?,
        brush: Brush,
        secondBrush: Brush,
        state: State<*>,
        isDefault: Boolean,
        alignment: Alignment,
        paddingValues: PaddingValues,
        changed: Int,
        changed1: Int,
        default: Int
    ) {
        // classId 1 sends invoke to BaseMobileButton, which takes the modifier before the height;
        // that is why this constructor's parameter order differs from the other one.
        this.classId = 1
        this.additionalModifier = additionalModifier
        this.buttonHeight = buttonHeight
        this.icRes = icRes
        this.text = text
        this.buttonClick = buttonClick
        this.contentColor = contentColor
        this.icSize = icSize
        this.topPadding = topPadding
        // The brushes and state are stored in padding-named slots, and invoke reads them back from
        // those same slots. Changing a slot here without changing the matching cast in invoke
        // makes that cast throw.
        this.bottomPadding = brush
        this.startPadding = secondBrush
        this.endPadding = state
        this.isDefault = isDefault
        this.requester = alignment
        this.contentHorizontalArrangement = paddingValues
        this.`$changed` = changed
        this.`$changed1` = changed1
        this.`$default` = default
    }

    constructor(
        buttonHeight: Dp?,
        additionalModifier: Modifier,
        icRes: Int?,
        text: String,
        buttonClick: () -> Unit,
        contentColor: Color?,
        icSize: Size?,
        topPadding: Dp?,
        bottomPadding: Dp?,
        startPadding: Dp?,
        endPadding: Dp?,
        requester: FocusRequester,
        isDefault: Boolean,
        contentHorizontalArrangement: Arrangement.Horizontal,
        changed: Int,
        changed1: Int,
        default: Int
    ) {
        // With classId 0 every field holds the type its name gives, and the nullable fields may be
        // null.
        this.classId = 0
        this.buttonHeight = buttonHeight
        this.additionalModifier = additionalModifier
        this.icRes = icRes
        this.text = text
        this.buttonClick = buttonClick
        this.contentColor = contentColor
        this.icSize = icSize
        this.topPadding = topPadding
        this.bottomPadding = bottomPadding
        this.startPadding = startPadding
        this.endPadding = endPadding
        this.requester = requester
        this.isDefault = isDefault
        this.contentHorizontalArrangement = contentHorizontalArrangement
        this.`$changed` = changed
        this.`$changed1` = changed1
        this.`$default` = default
    }

    /**
     * The force argument is not read; the force bit comes from the stored `$changed` instead.
     */
    override fun invoke(composer: Composer?, force: Int) {
        when (classId) {
            // `$changed` or 1 sets bit 0, the force flag, so 6 becomes 7 and the replayed call
            // recomposes rather than skipping. updateChangedFlags then adjusts both masks for the
            // new call. The `as Dp?` casts let null through unchanged.
            0 -> CustomGradientButton(buttonHeight, additionalModifier, icRes, text, buttonClick, contentColor, icSize, topPadding, bottomPadding as Dp?, startPadding as Dp?, endPadding as Dp?, requester as FocusRequester, isDefault, contentHorizontalArrangement as Arrangement.Horizontal, composer, updateChangedFlags(`$changed` or 1), updateChangedFlags(`$changed1`), `$default`)
            else -> BaseMobileButton(additionalModifier, buttonHeight, icRes, text, buttonClick, contentColor, icSize, topPadding, bottomPadding as Brush, startPadding as Brush, endPadding as State<*>, isDefault, requester as Alignment, contentHorizontalArrangement as PaddingValues, composer, updateChangedFlags(`$changed` or 1), updateChangedFlags(`$changed1`), `$default`)
        }
    }
}
