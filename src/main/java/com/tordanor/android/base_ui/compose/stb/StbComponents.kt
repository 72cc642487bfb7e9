/*
 * Builds the TV box's D-pad aware pieces. The dpadFocusable modifier lets any item take focus,
 * react to OK or Enter and scale when focused, with helper classes for its input-mode effect, its
 * focus-loss cleanup and its graphics layer. The file also holds the text styles, a gradient
 * button built on that modifier, the login field around LoginInputDecorationBoxLambda, and a
 * profile badge. Colours come from the packed palette of StbAppColors and are turned back into
 * Color with toULong.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.emit
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.tordanor.android.base_ui.compose.common.getAppDimens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The TV box's components. Compiled restart blocks call them with their composer and changed
// flags, which a plain call leaves out.

/**
 * Makes the item take the D-pad focus: it reports its focus through [focusChanged], OK or Enter
 * clicks it, and with [isDefault] it takes the focus when keys drive the screen. Under touch it is
 * a plain clickable. Some callers name the focus report startFocusChange and the requester focusRequester.
 */
fun Modifier.dpadFocusable(
    focusChanged: (Boolean) -> Unit = {},
    indication: Indication? = null,
    onClick: (() -> Unit)? = null,
    isNeedUseFocusedScale: Boolean = false,
    isIndicationEnable: Boolean = true,
    requester: FocusRequester? = null,
    isDefault: Boolean = false,
    startFocusChange: ((Boolean) -> Unit)? = null,
    focusRequester: FocusRequester? = null,
): Modifier = composed {
    // composed gives each modified element its own composition, so the state the factory remembers
    // is per item. When both spellings are passed, startFocusChange wins over focusChanged and
    // requester wins over focusRequester. The factory's result is cast to Modifier.
    `StbComponentsKt$dpadFocusable$1`(startFocusChange ?: focusChanged, indication, onClick, isNeedUseFocusedScale, isIndicationEnable, requester ?: focusRequester, isDefault)
        .invoke(this, currentComposer, 0) as Modifier
}

/** The D-pad focusable's input-mode effect: in key mode the default item asks for the focus. */
class `StbComponentsKt$dpadFocusable$1$1`(
    private val inputModeManager: InputModeManager,
    private val isDefault: Boolean,
    private val focusRequester: FocusRequester,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * The block runs to completion at once and ignores its scope and continuation, so focus is
     * requested synchronously when the effect starts.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        // Under touch, or for an item that is not default, the block does nothing.
        if (inputModeManager.inputMode == InputMode.Keyboard && isDefault) focusRequester.requestFocus()
        return Unit
    }
}

/** The D-pad focusable's focus effect: a press left pending when the focus goes is cancelled. */
class `StbComponentsKt$dpadFocusable$1$2$1`(
    private val keyEventState: MutableState<*>,
    private val interactionSource: MutableInteractionSource,
    private val isFocused: State<*>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        // The state holds the pending Press or null, the same shape as DpadFocusableKeyHandler's
        // pressState.
        val pressState = keyEventState as MutableState<PressInteraction.Press?>
        if (isFocused.value != true) {
            // Cancel, not Release, ends the press, so indications drop the pressed look without a
            // click being implied. The emit runs in the scope passed as the first argument, which
            // must be a CoroutineScope.
            pressState.value?.let { press -> (scope as CoroutineScope).launch { interactionSource.emit(PressInteraction.Cancel(press)) } }
            // Clearing the press lets the next key down start a new one, since the key handler
            // only presses while the state is null.
            pressState.value = null
        }
        return Unit
    }
}

/** The D-pad focusable's graphics block: a focused item grows to [scale] when the flag asks for it. */
class `StbComponentsKt$dpadFocusable$1$5$1`(
    private val scale: Float,
    private val isNeedUseFocusedScale: Boolean,
    @Suppress("UNUSED_PARAMETER") classId: Int,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // graphicsLayer scales the drawing only, about the centre by default. For example, scale
        // 1.1 draws a 200 px item 220 px wide without moving its neighbours. With the flag off,
        // the layer keeps scale 1.
        if (isNeedUseFocusedScale) {
            layer.scaleX = scale
            layer.scaleY = scale
        }
    }
}

/** Body-1 text of the TV box. */
@Composable
fun StbTextBody1Regular(
    text: String,
    color: Long,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    modifier: Modifier? = null,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = null,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) = Text(text, modifier ?: Modifier, Color(color.toULong()), fontSize = 20.sp, fontWeight = fontWeight ?: FontWeight.Normal, textAlign = textAlign, maxLines = maxLines, minLines = minLines)

/** Title-2 bold text of the TV box; compiled callers pass the flags first, as the shrinker ordered them. */
@Composable
fun StbTextTitle2Bold(changed: Int, changed1: Int, maxLines: Int, default: Int, composer: Composer?, modifier: Modifier, color: Long, textAlign: TextAlign?, text: String) =
    StbTextTitle2Bold(text, modifier, Color(color.toULong()), textAlign)

/**
 * Both flag-first overloads forward to the plain one and drop maxLines, so their titles are always
 * capped at five lines.
 */
@Composable
fun StbTextTitle2Bold(changed: Int, changed1: Int, maxLines: Int, default: Int, composer: Composer?, modifier: Modifier, color: Color, textAlign: TextAlign?, text: String) =
    StbTextTitle2Bold(text, modifier, color, textAlign)

/**
 * Color.Unspecified lets Text take its colour from the style and the content colour instead.
 */
@Composable
fun StbTextTitle2Bold(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, textAlign: TextAlign? = null, maxLines: Int = 5) =
    Text(text, modifier, color, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = textAlign, maxLines = maxLines)

/**
 * The TV box's gradient button: its optional icon and its text in a row that takes the D-pad focus
 * (the default one first) and clicks on OK.
 */
@Composable
fun CustomGradientButton(
    buttonHeight: Dp? = null,
    additionalModifier: Modifier = Modifier,
    icRes: Int? = null,
    text: String = "",
    buttonClick: () -> Unit = {},
    contentColor: Color? = null,
    icSize: Size? = null,
    topPadding: Dp? = null,
    bottomPadding: Dp? = null,
    startPadding: Dp? = null,
    endPadding: Dp? = null,
    requester: FocusRequester = remember { FocusRequester() },
    isDefault: Boolean = false,
    contentHorizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    composer: Composer? = null,
    changed: Int = 0,
    changed1: Int = 0,
    default: Int = 0,
) {
    // The dimens are read once and reused for the padding defaults and the icon size.
    val dimens = getAppDimens()
    // dpadFocusable comes first, so focus, key clicks and scaling cover the whole row. background
    // comes before padding, so the tertiary fill also spans the padding, which defaults to 16 dp
    // at the sides and 8 dp at top and bottom.
    Row(
        modifier = additionalModifier
            .dpadFocusable(onClick = buttonClick, requester = requester, isDefault = isDefault)
            .background(getAppColors(currentComposer).let { Color(it.textAndIcons.tertiary.toULong()) })
            .padding(startPadding ?: dimens.value16dp, topPadding ?: dimens.value8dp, endPadding ?: dimens.value16dp, bottomPadding ?: dimens.value8dp),
        horizontalArrangement = contentHorizontalArrangement,
    ) {
        // With no icRes the row holds only the text; a Color.Unspecified tint draws the icon in
        // its own colours.
        if (icRes != null) Icon(painterResource(icRes), null, Modifier.size(dimens.value24dp), contentColor ?: Color.Unspecified)
        // contentColor, when given, colours both the icon and the text; otherwise the text uses
        // the palette's primary colour.
        Text(text, color = contentColor ?: Color(getAppColors(currentComposer).textAndIcons.primary.toULong()), fontSize = 20.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The TV box's login or PIN field: it shows the value the on-screen keyboard typed (masked for a
 * password unless shown), its error look, and its error message unless a common one shows
 * elsewhere. Typing into it adds to the value through [onClick]; a shorter value is a backspace.
 */
@Composable
fun LoginInputComponent(
    isPasswordField: Boolean = false,
    isShowPassword: Boolean = false,
    isError: Boolean = false,
    errorMessage: String? = null,
    isCommonErrorField: Boolean = false,
    value: String = "",
    onClick: (String) -> Unit = {},
    onBackSpace: () -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) {
    // isMasked drives both the field's own transformation and the decoration's, so they always
    // agree; e.g. a password field with isShowPassword true shows plain text.
    val isMasked = isPasswordField && !isShowPassword
    val colors = TextFieldDefaults.textFieldColors(textColor = Color(getAppColors(currentComposer).textAndIcons.primary.toULong()))
    val decoration = LoginInputDecorationBoxLambda(isMasked, value, isError, colors)
    Column {
        // The field shows only value, so typing appears only once the caller feeds it back. A
        // longer edit sends just its tail, e.g. value "ab" typed to "abc" calls onClick("c"),
        // while any edit that is not longer calls onBackSpace. The decoration gets the inner field
        // wrapped as a two-argument lambda with changed flags 0, so the decoration checks the
        // lambda instance itself.
        BasicTextField(
            value = value,
            onValueChange = { typed -> if (typed.length > value.length) onClick(typed.substring(value.length)) else onBackSpace() },
            modifier = Modifier.focusRequester(focusRequester),
            singleLine = true,
            visualTransformation = if (isMasked) PasswordVisualTransformation() else VisualTransformation.None,
            decorationBox = { inner -> decoration({ _, _ -> inner() }, currentComposer, 0) },
        )
        // The message shows only when all three hold: an error, no common error field, and a
        // non-null message.
        if (isError && !isCommonErrorField && errorMessage != null) {
            // The error red is packed the same way as the palette colours.
            StbTextBody1Regular(errorMessage, Color(0xFFE5484D).value.toLong())
        }
    }
}

/** A profile's button look: the profile's initial on its colour, and the text under it. */
@Composable
fun ProfileFakeButton(profileName: String, backgroundColor: Long, text: String, composer: Composer? = null, changed: Int = 0, default: Int = 0) {
    Column {
        Box(Modifier.background(Color(backgroundColor.toULong()))) {
            // take(1) keeps the first character, so "anna" shows A and an empty name shows an
            // empty box. uppercase() does not depend on the device locale.
            StbTextTitle2Bold(profileName.take(1).uppercase(), textAlign = TextAlign.Center)
        }
        StbTextBody1Regular(text, getAppColors(currentComposer).textAndIcons.primary)
    }
}
