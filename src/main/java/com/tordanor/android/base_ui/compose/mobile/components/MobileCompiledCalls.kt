/*
 * Offers overloads that take the composer, changed flags and default mask as plain parameters,
 * then forward to the regular text and header composables or straight to Text. Of these extra
 * arguments, only the mask bits for maxLines and minLines change what is drawn.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

// The mobile components as the compiled screens call them: their arguments in the compiled order,
// then the composer, the changed flags and the default mask (a set bit n leaves parameter n at its
// default).

@Composable
fun MobileBaseHeaderPart(title: String, backClick: () -> Unit, actions: @Composable RowScope.() -> Unit, composer: Composer?, changed: Int) =
    MobileBaseHeaderPart(title, backClick, actions)

/**
 * maxLines is parameter 3 and minLines parameter 4, so bit 8 restores unlimited lines and bit 16
 * restores a minimum of one line. A default of 24 resets both, whatever was passed. The weight
 * falls back to W600.
 */
@Composable
fun TextHeadline1s24(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    textAlign: TextAlign? = null,
    fontWeight: FontWeight? = null,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) = Text(
    text, modifier, color, fontSize = 24.sp, fontWeight = fontWeight ?: FontWeight.W600, textAlign = textAlign,
    maxLines = if (default and 8 != 0) Int.MAX_VALUE else maxLines, minLines = if (default and 16 != 0) 1 else minLines
)

/**
 * Declared in another order, yet the same bits 8 and 16 still pick the maxLines and minLines
 * defaults.
 */
@Composable
fun TextTitle1B16Regular(
    maxLines: Int,
    minLines: Int,
    changed: Int,
    default: Int,
    color: Color,
    composer: Composer?,
    modifier: Modifier,
    textAlign: TextAlign?,
    text: String,
) = Text(
    text, modifier, color, fontSize = 16.sp, fontWeight = FontWeight.Normal, textAlign = textAlign,
    maxLines = if (default and 8 != 0) Int.MAX_VALUE else maxLines, minLines = if (default and 16 != 0) 1 else minLines
)

/**
 * Checks only bit 8, then calls the short TextBodyB1Size16 by position with the text, colour,
 * modifier, line limit, weight and alignment.
 */
@Composable
fun TextBodyB1Size16(
    modifier: Modifier,
    text: String,
    color: Color,
    maxLines: Int,
    minLines: Int,
    textAlign: TextAlign?,
    fontWeight: FontWeight?,
    overflow: Int,
    style: Any?,
    composer: Composer?,
    changed: Int,
    default: Int,
) = TextBodyB1Size16(text, color, modifier, if (default and 8 != 0) Int.MAX_VALUE else maxLines, fontWeight, textAlign)
