package com.tordanor.android.base_ui.compose.stb

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** Caption-1 text of the TV box. */
@Composable
fun StbTextCaption1Regular(text: String, color: Color = Color.Unspecified, modifier: Modifier = Modifier, textAlign: TextAlign? = null) =
    Text(text, modifier, color, fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = textAlign)

/** The compiled callers' form: the flags first, as the shrinker ordered them, the colour packed. */
@Composable
fun StbTextCaption1Regular(changed: Int, changed1: Int, maxLines: Int, default: Int, color: Long, composer: Composer?, modifier: Modifier?, textAlign: TextAlign?, text: String) =
    StbTextCaption1Regular(text, Color(color.toULong()), modifier ?: Modifier, textAlign)
