/*
 * Declares font families built from bundled font resources; Compose picks a face from a family by
 * matching the requested weight and style.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.playgo.android.R

/**
 * W400 and W700 are shared so the regular, italic and bold faces of every family line up on the
 * same weights.
 */
private val normalWeight = FontWeight.W400
private val boldWeight = FontWeight.W700

/**
 * The regular face sets no weight or style, so it takes Font's defaults of normal weight and
 * normal style.
 */
val ProductSans =
   FontFamily(
        Font(R.font.product_sans_regular),
        Font(R.font.product_sans_italic, weight = normalWeight, style = FontStyle.Italic),
        Font(R.font.product_sans_bold, weight = boldWeight)
    )

/**
 * Adds a W600 semibold face to the regular, italic and bold set.
 */
private val IbmPlexSans =
    FontFamily(
        Font(R.font.ibmplexsans_regular),
        Font(R.font.ibmplexsans_italic, weight = normalWeight, style = FontStyle.Italic),
        Font(R.font.ibmplexsans_bold, weight = boldWeight),
        Font(R.font.ibmplexsans_semibold, weight = FontWeight.W600)
    )

private val IbmPlexSansCondensed =
    FontFamily(
        Font(R.font.ibmplexsanscondensed_regular),
        Font(R.font.ibmplexsanscondensed_italic, weight = normalWeight, style = FontStyle.Italic),
        Font(R.font.ibmplexsanscondensed_bold, weight = boldWeight)
    )

/**
 * Roboto adds a W500 medium face, and every face sets its weight explicitly.
 */
val Roboto = FontFamily(
    Font(R.font.roboto_regular, weight = normalWeight),
    Font(R.font.roboto_medium, weight = FontWeight.W500),
    Font(R.font.roboto_bold, weight = boldWeight),
    Font(R.font.roboto_italic, weight = normalWeight, style = FontStyle.Italic)
)
