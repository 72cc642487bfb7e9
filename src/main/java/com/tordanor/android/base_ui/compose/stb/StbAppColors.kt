/*
 * Holds one fixed palette for the TV-box screens and hands it out to composables, with every
 * colour stored as a Long that callers turn back into a Color.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/** The STB screens' palette; its groups hold packed colours, as the compiled STB screens read them. */
class StbAppColors(val textAndIcons: TextAndIcons)

/**
 * Color.value is a ULong and toLong keeps its bits, so Color(x.toULong()) restores the exact
 * colour.
 */
private fun packed(color: Color) = color.value.toLong()

private val stbAppColors = StbAppColors(
    // primary, secondary, tertiary, constantLight, constantDark
    TextAndIcons(
        packed(Color(0xFFFFFFFF)),
        packed(Color(0xFFB3B3B3)),
        packed(Color(0xFF8A8A8A)),
        packed(Color.White),
        packed(Color(0xFF0A0A0A)),
    )
)

@Composable
fun getAppColors(@Suppress("UNUSED_PARAMETER") composer: Composer): StbAppColors = stbAppColors
