/*
 * Wraps Text with a fixed font size and weight for each style, passing the caller's text, colour
 * and modifier through. Where a style has both text and textValue, textValue defaults to text and
 * wins when both are given. align likewise defaults to textAlign and wins over it.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

// The mobile screens' text styles, each named by its role, size and weight. Screens pass the text
// as text or as textValue.

@Composable
fun TextTitle1B32Bold(text: String = "", color: Color = Color.Unspecified, modifier: Modifier = Modifier, textValue: String = text) =
    Text(textValue, modifier, color, fontSize = 32.sp, fontWeight = FontWeight.Bold)

@Composable
fun TextTitle1B28Bold(text: String = "", color: Color = Color.Unspecified, modifier: Modifier = Modifier, textAlign: TextAlign? = null, textValue: String = text) =
    Text(textValue, modifier, color, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = textAlign)

/**
 * This style and TextLabel1B16Bold take only text, not textValue.
 */
@Composable
fun TextTitleS20(text: String = "", modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    Text(text, modifier, color, fontSize = 20.sp, fontWeight = FontWeight.W600)

@Composable
fun TextLabel1B16Bold(text: String = "", modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    Text(text, modifier, color, fontSize = 16.sp, fontWeight = FontWeight.Bold)

/**
 * A null fontWeight leaves Text's own default weight, and it is align, not textAlign, that reaches
 * Text.
 */
@Composable
fun TextBodyB1Size16(text: String = "", color: Color = Color.Unspecified, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE, fontWeight: FontWeight? = null, textAlign: TextAlign? = null, align: TextAlign? = textAlign) =
    Text(text, modifier, color, fontSize = 16.sp, fontWeight = fontWeight, maxLines = maxLines, textAlign = align)

/**
 * Follows the same align rule as TextBodyB1Size16.
 */
@Composable
fun TextTitle1B22Bold(text: String = "", color: Color = Color.Unspecified, modifier: Modifier = Modifier, textAlign: TextAlign? = null, align: TextAlign? = textAlign) =
    Text(text, modifier, color, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = align)

/**
 * Colour comes second, before the modifier, and positional calls such as MobileContentCard's
 * depend on that order. Passing null as fontWeight gives Text's default weight instead of W600.
 */
@Composable
fun TextLabel1S14(text: String = "", color: Color = Color.Unspecified, modifier: Modifier = Modifier, fontWeight: FontWeight? = FontWeight.W600, textValue: String = text) =
    Text(textValue, modifier, color, fontSize = 14.sp, fontWeight = fontWeight)

/**
 * Uses the same 14 sp as TextLabel1S14 but always a Normal weight.
 */
@Composable
fun TextLabel1B14Regular(text: String = "", color: Color = Color.Unspecified, modifier: Modifier = Modifier, textValue: String = text) =
    Text(textValue, modifier, color, fontSize = 14.sp, fontWeight = FontWeight.Normal)
