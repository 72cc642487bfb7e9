// Stand-in for Compose UI's Composer.materializeModifier (see README): modifiers need no
// materializing, the composed ones are applied when made.
package androidx.compose.ui

import androidx.compose.runtime.Composer

fun Composer.materializeModifier(modifier: Modifier): Modifier = modifier
