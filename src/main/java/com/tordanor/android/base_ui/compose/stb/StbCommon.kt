/*
 * Supplies shared TV-box building blocks: the dark screen background, both as a modifier and as a
 * plain function, two bold text styles, and a Material 3 button labelled from a string resource or
 * from literal text. The text styles take a packed Long colour, as StbAppColors stores them, and
 * unpack it with Color(x.toULong()).
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.tordanor.android.base_ui.compose.common.localizator

/** The TV box's screens' background. */
fun Modifier.provideDefaultBg(): Modifier = background(Color(0xFF0A0A0A))

/** The same, as the compiled form passes the modifier. */
fun provideDefaultBg(modifier: Modifier, composer: Composer?): Modifier = modifier.provideDefaultBg()

/** Body-1 bold text of the TV box, with the compiled form's trailing flags. */
@Composable
fun StbTextBody1Bold(
    text: String,
    color: Long,
    maxLines: Int = 0,
    minLines: Int = 0,
    modifier: Modifier? = null,
    textAlign: TextAlign? = null,
    changed0: Int = 0,
    fontWeight: FontWeight? = null,
    composer: Composer? = null,
    changed: Int = 0,
    default: Int = 0,
) = Text(text, modifier ?: Modifier, Color(color.toULong()), fontSize = 20.sp, fontWeight = fontWeight ?: FontWeight.Bold, textAlign = textAlign)

/** Title-0.1 bold text of the TV box; compiled callers pass the flags first. */
@Composable
fun StbTextTitle0_1Bold(changed: Int, changed1: Int, maxLines: Int, default: Int, color: Long, composer: Composer?, modifier: Modifier, textAlign: TextAlign?, text: String) =
    Text(text, modifier, Color(color.toULong()), fontSize = 40.sp, fontWeight = FontWeight.Bold, textAlign = textAlign)

/**
 * The TV box's common button: its text (a string resource), the D-pad focus through [focusRequester]
 * and OK clicks it; disabled it takes no click.
 */
@Composable
fun StbCommonButton(
    modifier: Modifier?,
    isEnabled: Boolean,
    textId: Int?,
    text: String?,
    iconId: Int?,
    width: Dp,
    height: Float,
    focusRequester: FocusRequester?,
    onClick: Function0<*>,
    composer: Composer?,
    changed: Int,
    default: Int,
) {
    // The context gives access to the resources for the string id.
    val context = androidx.compose.ui.platform.LocalContext.current
    // The label prefers textId, then text, then an empty string; e.g. textId null and text "Back"
    // shows Back.
    val label = textId?.let { context.resources.localizator(it) } ?: text ?: ""
    // onClick is a Function0<*>, so the button wraps it and discards whatever it returns. With
    // isEnabled false the Button takes no clicks and cannot take focus. The width is applied
    // first, and focusRequester is added only when one is given.
    Button(
        onClick = { onClick() },
        modifier = (modifier ?: Modifier).width(width).let { if (focusRequester != null) it.focusRequester(focusRequester) else it },
        enabled = isEnabled,
    ) { Text(label) }
}
