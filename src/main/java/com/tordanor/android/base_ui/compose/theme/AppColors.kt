/*
 * Declares the colour groups of a palette and one fixed dark instance of it; the composable
 * appColors getter returns that instance on every read.
 */
package com.tordanor.android.base_ui.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A gradient's colours; a plain fill takes its start. */
class GradientColor(val startColor: Color)

class TextAndIconColors(val primary: Color, val secondary: Color)

class AccentColors(val tertiary: GradientColor)

class BackgroundColors(val dark: GradientColor, val constantDark: Color)

class SurfaceColors(val dark: Color, val dark2: Color)

/** The mobile screens' palette: light text and icons on dark backgrounds and surfaces. */
class AppColors(
    val textAndIcons: TextAndIconColors,
    val accent: AccentColors,
    val background: BackgroundColors,
    val surface: SurfaceColors,
)

/**
 * Internal, so other modules reach the palette only through appColors or the theme; each gradient
 * here carries just a start colour.
 */
internal val darkAppColors = AppColors(
    textAndIcons = TextAndIconColors(primary = Color(0xFFFFFFFF), secondary = Color(0xFFB3B3B3)),
    accent = AccentColors(tertiary = GradientColor(Color(0xFF3D8BFF))),
    background = BackgroundColors(dark = GradientColor(Color(0xFF121212)), constantDark = Color(0xFF0A0A0A)),
    surface = SurfaceColors(dark = Color(0xFF1E1E1E), dark2 = Color(0xFF2A2A2A)),
)

/**
 * A composable getter, so it can be read only in composition; it always returns darkAppColors,
 * with no other palette to switch to.
 */
val appColors: AppColors
    @Composable get() = darkAppColors
