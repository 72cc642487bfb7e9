/*
 * Draws the mobile main button and accepts two naming styles for the same three inputs. Each
 * second name defaults to its first, so either set works and the second wins when both are given:
 * text "A" with textValue "B" shows B. The long overload takes a full look and a state, then
 * forwards only the modifier, text, click and state to the short one, casting the state to
 * State<Boolean>.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.theme.appColors
import com.tordanor.android.base_ui.compose.theme.appDimens

/**
 * The mobile screens' main button: its text on the accent colour. It follows the enabled state the
 * screen keeps (enabled without one). Screens name the text, the click and the state as text,
 * onClick and enabled, or as textValue, clickEvent and enable.
 */
@Composable
fun BaseMobileButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {},
    enabled: State<Boolean>? = null,
    textValue: String = text,
    clickEvent: () -> Unit = onClick,
    enable: State<Boolean>? = enabled,
) {
    // Reading enable.value during composition recomposes the button when the screen's state flips;
    // with no state the button is always enabled.
    Button(
        onClick = clickEvent,
        modifier = modifier,
        enabled = enable?.value ?: true,
        shape = RoundedCornerShape(appDimens.value8dp),
        colors = ButtonDefaults.buttonColors(containerColor = appColors.accent.tertiary.startColor, contentColor = appColors.textAndIcons.primary),
    ) {
        // Set explicitly to the same colour as the button's contentColor.
        TextLabel1B16Bold(text = textValue, color = appColors.textAndIcons.primary)
    }
}

/** The same button as compiled restart blocks call it: with its look's arguments and its state. */
@Suppress("UNCHECKED_CAST")
@Composable
fun BaseMobileButton(
    modifier: Modifier,
    height: Dp?,
    icRes: Int?,
    text: String,
    onClick: () -> Unit,
    contentColor: Color?,
    icSize: Size?,
    topPadding: Dp?,
    brush: Brush,
    secondBrush: Brush,
    state: State<*>,
    isDefault: Boolean,
    alignment: Alignment,
    paddingValues: PaddingValues,
    composer: Composer?,
    changed: Int,
    changed1: Int,
    default: Int,
) = BaseMobileButton(modifier = modifier, text = text, onClick = onClick, enabled = state as State<Boolean>)
