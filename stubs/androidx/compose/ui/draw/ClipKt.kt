// Stand-in for Compose UI's Clip/Alpha file facade as the compiled form calls it (see README).
package androidx.compose.ui.draw

import androidx.compose.ui.Modifier

object ClipKt {
    fun alpha(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}
